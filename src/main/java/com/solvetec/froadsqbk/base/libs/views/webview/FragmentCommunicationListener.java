/*
 * Lets fragments send an activity a command string and value.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

/*
 * 通过Acitvity实现的Fragment通信
 */
public interface FragmentCommunicationListener
{

	public int onCommand(String clazz, Object value);

}
