package com.zenvifen.zenvifen;


public final class R {
    public static final class anim {
        public static final int anim_scale=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int borde=0x7f020000;
        public static final int checkbox_selected=0x7f020001;
        public static final int checkbox_up=0x7f020002;
        public static final int customprogressbar=0x7f020003;
        public static final int eliminar=0x7f020004;
        public static final int eliminar2=0x7f020005;
        public static final int euros=0x7f020006;
        public static final int galeriaboton=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_launcher_2=0x7f020009;
        public static final int mano_toca=0x7f02000a;
        public static final int no_media=0x7f02000b;
        public static final int ok=0x7f02000c;
        public static final int on_focus_checkbox=0x7f02000d;
        public static final int primera_pantalla=0x7f02000e;
        public static final int primera_pantalla_copia=0x7f02000f;
        public static final int primera_pantalla_ytuapp=0x7f020010;
        public static final int primera_pantalla_ytuapp_copia=0x7f020011;
        public static final int segunda_pantalla=0x7f020012;
        public static final int segunda_pantalla_copia=0x7f020013;
        public static final int selector_colores_press=0x7f020014;
        public static final int shapedrawable1=0x7f020015;
        public static final int shapedrawable10=0x7f020016;
        public static final int shapedrawable11=0x7f020017;
        public static final int shapedrawable2=0x7f020018;
        public static final int shapedrawable3=0x7f020019;
        public static final int shapedrawable4=0x7f02001a;
        public static final int shapedrawable5=0x7f02001b;
        public static final int shapedrawable6=0x7f02001c;
        public static final int shapedrawable7=0x7f02001d;
        public static final int shapedrawable8=0x7f02001e;
        public static final int shapedrawable9=0x7f02001f;
        public static final int time=0x7f020020;
    }
    public static final class id {
        public static final int Email=0x7f09002a;
        public static final int Email2=0x7f09002c;
        public static final int action_settings=0x7f090064;
        public static final int apellidos=0x7f090028;
        public static final int banner=0x7f090001;
        public static final int buttondialog=0x7f09004c;
        public static final int buttondialog1=0x7f090050;
        public static final int buttondialog2=0x7f090051;
        public static final int cabeceraformulario=0x7f09001c;
        public static final int checkboxtienda=0x7f090033;
        public static final int checkboxtiendaenvio=0x7f090034;
        public static final int condiciones=0x7f090035;
        public static final int cuantasfotos=0x7f090042;
        public static final int datos2=0x7f090037;
        public static final int datos2_email=0x7f090038;
        public static final int datos2_telefono=0x7f090039;
        public static final int datostienda=0x7f090036;
        public static final int deleteylayout=0x7f09005c;
        public static final int editapellidos=0x7f090029;
        public static final int editemail=0x7f09002b;
        public static final int editemail2=0x7f09002d;
        public static final int editnombre=0x7f090027;
        public static final int editobservaciones=0x7f090032;
        public static final int edittelefono=0x7f09002f;
        public static final int empezar=0x7f090049;
        public static final int foto=0x7f090006;
        public static final int frmQueue=0x7f090054;
        public static final int gridGallery=0x7f090052;
        public static final int imagen_mano=0x7f090059;
        public static final int imagenaniadir=0x7f090041;
        public static final int imagenborrar=0x7f09003f;
        public static final int imageninfoprecios=0x7f09003d;
        public static final int imagenlista=0x7f090058;
        public static final int imgNoMedia=0x7f090053;
        public static final int imgQueue=0x7f090055;
        public static final int imgQueueMultiSelected=0x7f090056;
        public static final int info=0x7f090025;
        public static final int infocliente=0x7f090024;
        public static final int layoutaceptar=0x7f090013;
        public static final int layoutadd=0x7f090040;
        public static final int layoutadd2=0x7f09000e;
        public static final int layoutcambiarcantidad=0x7f090009;
        public static final int layoutcambios=0x7f090008;
        public static final int layoutcancelar=0x7f090011;
        public static final int layoutcantidad=0x7f09000c;
        public static final int layoutcontinuar=0x7f090043;
        public static final int layoutdelete=0x7f09000a;
        public static final int layoutelementolista=0x7f09005d;
        public static final int layouteliminar=0x7f09003e;
        public static final int layoutinfoprecios=0x7f09003c;
        public static final int layoutitem=0x7f090057;
        public static final int layoutopciones=0x7f09004f;
        public static final int layoutpagos=0x7f090061;
        public static final int layoutscroll=0x7f090005;
        public static final int layoutvalidar=0x7f09003a;
        public static final int list=0x7f090018;
        public static final int logoOK=0x7f090015;
        public static final int logoformulario=0x7f09001e;
        public static final int logoinicio=0x7f090048;
        public static final int mainlayout=0x7f090000;
        public static final int nombre=0x7f090026;
        public static final int observaciones=0x7f090030;
        public static final int opciones=0x7f090004;
        public static final int paypal=0x7f090062;
        public static final int progressBar=0x7f090047;
        public static final int res=0x7f090021;
        public static final int resumenpedido=0x7f090020;
        public static final int scroll=0x7f09001b;
        public static final int scrollView1=0x7f090019;
        public static final int scrollalert=0x7f09004b;
        public static final int scrollcondiciones=0x7f09004e;
        public static final int scrollmod=0x7f090003;
        public static final int spinner2=0x7f090010;
        public static final int telefono=0x7f09002e;
        public static final int terminar=0x7f090017;
        public static final int textaceptar=0x7f090014;
        public static final int textadd2=0x7f09000f;
        public static final int textaviso=0x7f090045;
        public static final int textcancelar=0x7f090012;
        public static final int textcantidad=0x7f09005a;
        public static final int textcontinuar=0x7f090044;
        public static final int textcopias=0x7f09000d;
        public static final int textdelete=0x7f09000b;
        public static final int textdialog=0x7f09004d;
        public static final int textdialog2=0x7f090060;
        public static final int textformato=0x7f09005f;
        public static final int textnumpedido=0x7f09001d;
        public static final int textobservaciones=0x7f090031;
        public static final int textocompletado=0x7f090016;
        public static final int textoprecio=0x7f09005b;
        public static final int textotipo=0x7f090063;
        public static final int textpapel=0x7f09005e;
        public static final int textporcentaje=0x7f090046;
        public static final int textprecio=0x7f090007;
        public static final int textresumen=0x7f090022;
        public static final int texttituloapp=0x7f09001f;
        public static final int texttitulodialog=0x7f09004a;
        public static final int textvalidar=0x7f09003b;
        public static final int titulo=0x7f090002;
        public static final int total=0x7f090023;
        public static final int validar=0x7f09001a;
    }
    public static final class layout {
        public static final int activity_change=0x7f030000;
        public static final int activity_completado=0x7f030001;
        public static final int activity_delete=0x7f030002;
        public static final int activity_formulario=0x7f030003;
        public static final int activity_guardar_datos=0x7f030004;
        public static final int activity_inical_vacia=0x7f030005;
        public static final int activity_main=0x7f030006;
        public static final int activity_upload=0x7f030007;
        public static final int activity_welcome=0x7f030008;
        public static final int activity_welcome_alternative=0x7f030009;
        public static final int alert=0x7f03000a;
        public static final int alert_conexion=0x7f03000b;
        public static final int alert_pago_cancelado=0x7f03000c;
        public static final int condiciones=0x7f03000d;
        public static final int gallery=0x7f03000e;
        public static final int gallery_item=0x7f03000f;
        public static final int item=0x7f030010;
        public static final int item2=0x7f030011;
        public static final int listadodeprecios=0x7f030012;
        public static final int pagos=0x7f030013;
        public static final int row=0x7f030014;
        public static final int row2=0x7f030015;
    }
    public static final class menu {
        public static final int guardar_datos=0x7f080000;
        public static final int main=0x7f080001;
        public static final int subir_imagenes=0x7f080002;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_guardar_datos=0x7f060003;
        public static final int title_activity_subir_imagenes=0x7f060004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
