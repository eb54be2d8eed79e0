/*
 * Serializable holder for two char arrays, a current index and a text string, with plain getters
 * and setters. The constructor and setters store the given arrays by reference, so later changes
 * to those arrays show through the entity. text starts null and is set only through setText.
 */
package com.solvetec.froadsqbk.keyboard;

import java.io.Serializable;

public class PswdEntity
  implements Serializable
{
  private int currentIndex = 0;
  private char[] password = null;
  private char[] passkey;
  private String text = null;

  public PswdEntity()
  {
  }

  public PswdEntity(char[] password,char[] passkey,int currentIndex){
    this.password = password;
    this.passkey = passkey;
    this.currentIndex = currentIndex;
  }

  public int getCurrentIndex()
  {
    return this.currentIndex;
  }

  public char[] getPasskey() {
    return this.passkey;
  }

  public char[] getPassword() {
    return this.password;
  }

  public String getText() {
    return this.text;
  }

  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  public void setPasskey(char[] passkey) {
    this.passkey = passkey;
  }

  public void setPassword(char[] password) {
    this.password = password;
  }

  public void setText(String text) {
    this.text = text;
  }
}
