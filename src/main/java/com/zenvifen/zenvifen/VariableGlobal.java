/*
 * Holds one process-wide count of 10x15 images in a lazily created singleton. getInstance is
 * synchronized, so only one instance is ever made. The count can be set directly, or raised or
 * lowered by the given amount.
 */
package com.zenvifen.zenvifen;


public class VariableGlobal
{

	   private  static  VariableGlobal  instance = null;
	   private int NumImag10x15;
	   private VariableGlobal()
	   {
	      super();
	   }

	   public void setNumImag10x15(int d)
	   {
		   NumImag10x15=d;
	   }
	   
	   public void incrementarNumImag10x15(int d)
	   {
		   NumImag10x15=NumImag10x15+d;
	   }
	   
	   public void decrementarNumImag10x15(int d)
	   {
		   NumImag10x15=NumImag10x15-d;
	   }
	   
	   public int getNumImag10x15()
	   {
		   return NumImag10x15;
	   }
	   
	   public  static synchronized VariableGlobal getInstance()
	   {
	      if(instance == null)
	      {
	          instance = new VariableGlobal();
	      }
	      return instance;
	   }

	}
