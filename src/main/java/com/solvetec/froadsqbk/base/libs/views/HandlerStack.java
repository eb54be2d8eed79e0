/*
 * Keeps one process-wide stack of Handlers, with the list's last entry as the top, along with the
 * activity that last pushed a handler and a paused flag. pushHandler records the activity, appends
 * the handler at most once and posts a ListenerEntry to ModuleManager whose code depends on
 * whether the stack was empty. removeHandler posts code 1 whenever the stack ends up empty.
 * sendMessage2 delivers to the top handler, or to the recorded activity's event listener when no
 * handler is registered.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 多信息请求处理器管理类
 * 
 */
public class HandlerStack {

	private static HandlerStack instance = null;

	/** 已注册的Handler列表，末尾为最顶层 */
	public List<Handler> handlers = new ArrayList<Handler>();
	
	/**
	 * Replaced on every non-null push and used by sendMessage2 as the fallback target.
	 */
	private BaseActivity activity;

    private boolean paused;

	private HandlerStack() {

	}

    /**
     * 
     * 返回HandlerStack实例
     * @return
     */
	public static final synchronized HandlerStack getInstance() {
		if (instance == null) {
			instance = new HandlerStack();
		}
		return instance;
	}
	
	/**
	 * 返回类名包含指定名称的hander,未找到返回null
	 * @param name
	 * @return
	 */
	public Handler findHandler(String name) {
	    Handler handle = null;
	    if(StringUtils.isEmpty(name)){
	        return handle;
	    }
        if (handlers.size() > 0) {
            // Searches from the top down, so the most recently pushed match wins;
            // getClass().toString() gives "class " plus the full name, so "Main" matches a class
            // named com.x.MainHandler.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                Handler temp = handlers.get(i);
                if (temp.getClass().toString().contains(name)) {
                    handle = temp;
                    break;
                }
            }
        }
        return handle;
	}

	/**
	 * 移除指定的Handler
	 * 
	 * @param handler
	 *            the Handler to be removed
	 */
	public final synchronized void removeHandler(Handler handler) {
		if (handler != null) {
			for (int i = 0; i < handlers.size(); i++) {
				Handler temp = handlers.get(i);
				if (handler == temp) {
					handlers.remove(i);
					break;
				}
			}
		}
		// Checked even when the handler was null or not found, so removing from an already empty
		// stack posts code 1 again.
		if (handlers.isEmpty()) {
			ListenerEntry listener = new ListenerEntry(1,
					null);
			ModuleManager.getInstance().addListener(listener);
		}
	}

	/**
	 * 建立指定Handler于指定Activity的关联
	 * 
	 * @param handler
	 *            the Handler to push
	 * @param baseActivity
	 *            the Activity owning the Handler
	 */
	public final synchronized void pushHandler(Handler handler,
			BaseActivity baseActivity) {
		boolean contained = false;

		if (handler != null) {
			
			// Compared before the field is overwritten, so this tells whether the previous push
			// came from the same activity.
			boolean sameActivity = baseActivity.equals(this.activity);
			
			activity = baseActivity;
            paused = false;

			for (int i = 0; i < handlers.size(); i++) {
				Handler temp = handlers.get(i);
				if (handler == temp) {
					contained = true;
					break;
				}
			}
			// Captured before the add, so it reflects the stack as it was when this push began.
			boolean listEmpty = handlers.isEmpty();
			if (!contained) {
				handlers.add(handler);
			}
			// A handler that was already in the list still posts code 5 and still replaces the
			// recorded activity.
			if (listEmpty) {
				ListenerEntry listener = new ListenerEntry(
						2, baseActivity);
				ModuleManager.getInstance().addListener(listener);
			} else {
				ListenerEntry listener = new ListenerEntry(
						5, baseActivity);
				ModuleManager.getInstance().addListener(listener);
			}
			// Only below API 14 is code 9 also posted, on the first push or on a repeated push
			// from the same activity.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (listEmpty || sameActivity) {
					ListenerEntry listener = new ListenerEntry(
							9, baseActivity);
					ModuleManager.getInstance().addListener(listener);
				}
			}
		}
	}
	
    public void setPaused(boolean pause) {
        this.paused = pause;
    }

	/**
	 * 向最顶层的Handler发送消息
	 * 
	 * @param msg
	 *            sent to topest Handler or the Handler in BaseActivity
	 * @return 是否发送成功
	 */
	public final synchronized boolean sendMessage2(Message msg) {
		boolean returned = false;
		if (msg != null) {
			if (handlers.size() > 0) {
				// Only the top handler receives the message. The result is false for a null msg,
				// when there is no target, or when Handler.sendMessage refuses it.
				returned = handlers.get(handlers.size() - 1).sendMessage(msg);
			} else {
				if (activity != null) {
					returned = activity.getEventListener().sendMessage(msg);
				}
			}
		}
		return returned;
	}

	public BaseActivity getActivity() {
		return activity;
	}
	
	public int getHandlerCount() {
		return handlers.size();
	}

    public boolean isPaused() {
        return paused;
    }

    /**
     * 向之前的页面发送刷新消息
     */
    public void sendRefresh() {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            Handler handler = handlers.get(i);
            // Obtains a fresh Message for each handler, because one Message instance cannot be
            // queued on two handlers at once.
            Message msg = Message.obtain();
            msg.what = 16777217;
            handler.sendMessage(msg);
        }
    }
}
