/*
 * Runs the pay-code network requests one intent at a time on the IntentService worker thread and
 * reports each result to HandlerStack as a Message whose what is the request type. onHandleIntent
 * reads request_type and an optional JSON request, then dispatches to fetching pay info, loading
 * the cached copy, submitting a pay password or cancelling an order. Only the fetch path has
 * ordered shared state: buildClientInfo stores fresh Diffie-Hellman parameters in dhParams,
 * parseBankInfo fills payInfo from the reply, computeSharedKey combines the two, and then payInfo
 * is replied and saved.
 */
package com.solvetec.froadsqbk.base.libs.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto.DhKeyExchange;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCode;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeCache;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeSettings;
import com.solvetec.froadsqbk.base.libs.utils.HttpClient;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.interfaces.DHPrivateKey;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeOnPayService extends IntentService {

	private static final String logTag = CodeOnPayService.class.getSimpleName();

	/**
	 * Dh秘钥参数
	 */
	private Map<String, Object> dhParams;

	/**
	 * 码上付信息
	 */
	private PayCode payInfo;

	/**
	 * session
	 */
	private CodeOnPayManager session;

	/**
	 * IntentService needs a name for its worker thread; the session singleton supplies the member
	 * code and token used in headers and as the cache key.
	 */
	public CodeOnPayService() {
		super(CodeOnPayService.class.getSimpleName());
		session = CodeOnPayManager.getInstance();
	}

	/**
	 * 组装码上付客户端信息
	 */
	private JSONObject buildClientInfo() {

		JSONObject clientInfo = new JSONObject();
		try {
			// Each call replaces dhParams with a new set, so computeSharedKey works with the set
			// made for this same request; y, p and g are sent, while the entry under d stays in
			// memory.
			dhParams = DhKeyExchange.generateDhParams();
			clientInfo.put("memberCode", session.getMemberCode());
			clientInfo.put("clientId", PayCodeSettings.getClientId());
			clientInfo.put("clientPublicKey", String.valueOf(dhParams.get("y")));
			clientInfo.put("clientP", String.valueOf(dhParams.get("p")));
			clientInfo.put("clientG", String.valueOf(dhParams.get("g")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return clientInfo;
	}

	/**
	 * 发送
	 * 
	 * @param requestType
	 * @param code
	 * @param data
	 */
	private void sendMessage(int requestType, int code, Bundle data) {

		// what carries the request type and arg1 the outcome: 1000 after a server success code,
		// 1111 on any failure; the Bundle holds the response payload.
		Message msg = new Message();
		msg.what = requestType;
		msg.arg1 = code;
		msg.setData(data);

		HandlerStack.getInstance().sendMessage2(msg);
	}

	/**
	 * 获取码上付支付信息
	 * 
	 * @param requestType
	 * @param data
	 */
	private void fetchPayInfo(int requestType, Bundle data) {

		try {

			JSONObject clientInfo = buildClientInfo();
			Map<String, String> params = new HashMap<String, String>();
			params.put("Referer", PayCodeSettings.getReferer());
			String response = HttpClient.post(PayCodeSettings.getChangeInfoUrl(), params, clientInfo.toString());

			// Both checks must pass: isSuccess needs code 0000, and parseBankInfo needs bankInfo
			// and userInfo with no empty values and every expected field; otherwise the caller
			// gets the network-error text with 1111 instead of a partial PayCode.
			if (isSuccess(response) && parseBankInfo(response)) {

				// Runs after parsing so payInfo holds the server key and pay number, and before
				// the reply so the shared key and decrypted pay number are already on the object
				// sent out.
				computeSharedKey();

				data.putSerializable("response", payInfo);
				// The reply goes out before persistPayInfo, so the caller does not wait on the
				// cache write, and a failed save is only logged.
				sendReply(requestType, data);

				persistPayInfo();
			} else {
				data.putString("response", SQApplication.getContext().getResources().getString(R.string.sq_alert_dialog_net_exception));
				sendMessage(requestType, 1111, data);
			}

		} catch (Exception e) {
			data.putString("response", SQApplication.getContext().getResources().getString(R.string.sq_alert_dialog_net_exception));
			sendMessage(requestType, 1111, data);
		}

	}

	/**
	 * 提交支付密码
	 * 
	 * @param requestType
	 * @param requestData
	 */
	private void submitPayPassword(int requestType, JSONObject requestData, Bundle data) {

		try {

			// orderId and ciphertextPwd are copied from the caller's JSON as they are; unlike the
			// fetch request, this one also sends memberCode and Token as headers.
			JSONObject request = new JSONObject();
			request.put("clientId", PayCodeSettings.getClientId());
			request.put("orderId", requestData.get("orderId"));
			request.put("ciphertextPwd", requestData.get("ciphertextPwd"));
			request.put("createSource", 200);

			Map<String, String> params = new HashMap<String, String>();
			params.put("memberCode", session.getMemberCode());
			params.put("Token", session.getToken());
			params.put("Referer", PayCodeSettings.getReferer());
			String response = HttpClient.post(PayCodeSettings.getPayUrl(), params, request.toString());

			// Both branches pass back the raw server body, so the caller can read the server's own
			// failure reason; only a thrown exception replaces it with the generic network-error
			// text.
			if (isSuccess(response)) {
				data.putString("response", response);
				sendMessage(requestType, 1000, data);
			} else {
				data.putString("response", response);
				sendMessage(requestType, 1111, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			data.putString("response", SQApplication.getContext().getResources().getString(R.string.sq_alert_dialog_net_exception));
			sendMessage(requestType, 1111, data);
		}
	}

	/**
	 * 码上付实体信息
	 * 
	 * @param bPciBankInfo
	 * @param bPciUserInfo
	 */
	private void fillPayInfo(JSONObject bPciBankInfo, JSONObject bPciUserInfo) {
		try {
			// A missing or mistyped field makes the getters throw JSONException, which nulls
			// payInfo so parseBankInfo returns false; userInfo.publicKey is parsed as a decimal
			// BigInteger.
			payInfo = new PayCode();

			payInfo.setRefreshRate(bPciBankInfo.getLong("refreshRate"));
			payInfo.setOfflineExp(bPciBankInfo.getLong("offlineExp"));
			payInfo.setRsaPublicKey(bPciBankInfo.getString("publicKey"));
			payInfo.setBPointStatus(bPciBankInfo.getBoolean("pointStatus"));
			payInfo.setBRedPacketStatus(bPciBankInfo.getBoolean("redPacketStatus"));
			payInfo.setPayNumber(bPciUserInfo.getString("payNumber"));
			payInfo.setKeyExp(bPciUserInfo.getLong("keyExp"));
			payInfo.setDhPublicKey(new BigInteger(bPciUserInfo.getString("publicKey")));
			payInfo.setExpireTime(bPciUserInfo.getLong("systemTime"));

		} catch (JSONException e) {
			e.printStackTrace();
			payInfo = null;
		}
	}

	/**
	 * 服务操作结果
	 * 
	 * @param response
	 */
	private boolean isSuccess(String response) {
		// True only when the body parses as JSON with a code whose text equals 0000; an empty
		// body, bad JSON or a missing code give false instead of throwing.
		boolean success = false;

		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);

				if ("0000".equals(json.getString("code"))) {
					success = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	/**
	 * 计算共享秘钥
	 */
	private void computeSharedKey() {

		// Does nothing unless both this fetch's DH parameters and a parsed payInfo exist; the
		// casts throw unless p and g hold BigInteger and d a DHPrivateKey. Of the returned map,
		// shKey becomes the shared key and deP the decrypted pay number.
		if (dhParams != null && payInfo != null) {

			BigInteger p = (BigInteger) dhParams.get("p");
			BigInteger g = (BigInteger) dhParams.get("g");
			DHPrivateKey d = (DHPrivateKey) dhParams.get("d");

			Map<String, String> shareKeyInfo = DhKeyExchange.computeSharedKey(payInfo.getDhPublicKey(), p, g, payInfo.getPayNumber(), d);
			payInfo.setShareKey(shareKeyInfo.get("shKey"));
			payInfo.setDecryptPayNum(shareKeyInfo.get("deP"));
		}
	}

	/**
	 * 发送应答
	 * 
	 * @param type
	 * @param data
	 */
	private void sendReply(int type, Bundle data) {

		// Same as sendMessage except arg1 stays at the Message default of 0, so fetch and
		// cache-load replies carry outcome 0.
		Message message = new Message();
		message.what = type;
		message.setData(data);
		HandlerStack.getInstance().sendMessage2(message);
	}

	/**
	 * 取消订单
	 * 
	 * @param requestType
	 * @param requestData
	 */
	private void cancelOrder(int requestType, JSONObject requestData, Bundle data) {

		try {
			// Only orderId is sent; a requestData without it throws in get and ends in the 1111
			// network-error reply.
			JSONObject request = new JSONObject();
			request.put("orderId", requestData.get("orderId"));

			Map<String, String> params = new HashMap<String, String>();
			params.put("memberCode", session.getMemberCode());
			params.put("Token", session.getToken());
			params.put("Referer", PayCodeSettings.getReferer());
			String response = HttpClient.post(PayCodeSettings.getCancelUrl(), params, request.toString());

			if (isSuccess(response)) {

				data.putString("response", response);
				sendMessage(requestType, 1000, data);
			} else {

				data.putString("response", response);
				sendMessage(requestType, 1111, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			data.putString("response", SQApplication.getContext().getResources().getString(R.string.sq_alert_dialog_net_exception));
			sendMessage(requestType, 1111, data);
		}
	}

	/**
	 * 银行码上付信息
	 * 
	 * @param codeOnPayInfo
	 * @return whether payInfo was filled from this reply (it is null otherwise)
	 */
	private boolean parseBankInfo(String codeOnPayInfo) {
		payInfo = null;
		try {
			JSONObject json = new JSONObject(codeOnPayInfo);
			
			// getJSONObject throws when bankInfo or userInfo is absent, which lands in the catch
			// and returns false.
			if(!"0000".equals(json.getString("code"))) {
				return false;
			}
			
			JSONObject bPciBankInfo = json.getJSONObject("bankInfo");
			JSONObject bPciUserInfo = json.getJSONObject("userInfo");

			if (hasNoEmptyValues(bPciBankInfo) && hasNoEmptyValues(bPciUserInfo)) {
				fillPayInfo(bPciBankInfo, bPciUserInfo);
				return payInfo != null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 持久化支付数据
	 */
	private void persistPayInfo() {
		try {
			// The cache is keyed by member code, and the save result is recorded under the same
			// code in AppPreferences whether it worked or not.
			String memberCode = session.getMemberCode();
			boolean isSave = new PayCodeCache(payInfo, memberCode).save();
			AppPreferences.setSaveInfo(isSave, memberCode);

			if (isSave) {
				Logger.d(logTag, " save sucess ");
			} else {
				Logger.e(logTag, " save fail ");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否存在数据为空的属性
	 * 
	 * @param json
	 */
	public boolean hasNoEmptyValues(JSONObject json) {
		// Stops at the first value that is null or the empty string; an object with no keys
		// returns true.
		boolean result = true;

		Iterator<String> keys = json.keys();

		while (keys.hasNext()) {

			try {

				Object value = json.get(keys.next());

				if (value == null || value.equals("")) {
					result = false;
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * IntentService请求服务接口
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing request_type falls back to 10010, the fetch path.
		int requestType = intent.getIntExtra("request_type", 10010);

		Bundle data = new Bundle();
		JSONObject requestData = null;
		String requestJsonData = intent.getStringExtra("request");

		// request data may carry the encrypted pay password, so only the type is logged
		Logger.d(logTag, "requestType " + requestType);

		// A non-empty request that fails to parse ends handling with no reply; an absent one
		// leaves requestData null, which 10010 and 10012 do not read.
		if (!StringUtils.isEmpty(requestJsonData)) {
			try {
				requestData = new JSONObject(requestJsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (requestData == null) {
				return;
			}
		}

		switch (requestType) {
		case 10010:

			fetchPayInfo(requestType, data);
			break;

		case 10012:

			// Answers from the member's cache without network access, sending whatever load
			// returns and overwriting payInfo with it.
			String memberCode = session.getMemberCode();
			payInfo = new PayCodeCache(memberCode).load();
			data.putSerializable("response", payInfo);
			sendReply(requestType, data);
			break;

		case 10013:
			submitPayPassword(requestType, requestData, data);
			break;

		case 10014:
			cancelOrder(requestType, requestData, data);
			break;

		// Unknown request types get no reply.
		default:
			break;

		}
	}
}
