/*
 * Declares native methods backed by the solvetec-base-keyboard library. The static initializer
 * loads that library when the class is first initialized and throws UnsatisfiedLinkError if it
 * cannot be loaded.
 */
package com.solvetec.froadsqbk.keyboard;

public class SolvetecKeyboard
{
  static
  {
    System.loadLibrary("solvetec-base-keyboard");
  }

  public native int BigEngKeyClickIndex(int keyIndex);

  public native int engKeyClickIndex(int keyIndex);

  public native PswdEntity getPassEntity();

  public native String initKeyboard(int keyboardType, int keyboardMode);

  public native int keyClickIndex(int keyIndex);

  public native String pinEncrypt(PswdEntity entity);

  public native int specialCharClickIndex(int keyIndex);
}
