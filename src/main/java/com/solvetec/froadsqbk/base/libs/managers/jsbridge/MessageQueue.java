/*
 * A LinkedBlockingDeque of outgoing BaseJsMessage objects that also exposes a public lock object.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 消息队列
 */
public class MessageQueue extends LinkedBlockingDeque<BaseJsMessage> {
	public Object lock = new Object();
}
