package com.zenvifen.zenvifen;

/**
 * Created by the upload task of SubirImagenes, which calls nothing on it: the order text is
 * uploaded by VadaptaDato.uploadText.
 */
class createTextData {
}
