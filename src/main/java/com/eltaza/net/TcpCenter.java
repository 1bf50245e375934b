/*
 * Singleton client for the data center's line-based JSON stream of vehicle real-time info.
 * initConnection starts a worker thread that calls connect in a loop, waiting Keys.TimeRetry
 * between attempts, until closeConnection is called or a newer initConnection replaces the worker.
 * connect sends the login line, reads the first reply line as a full snapshot and each later line
 * as one vehicle update. Every change to mapRealInfo and every listener call from connect runs in
 * a runnable posted to the main-thread handler.
 */
package com.eltaza.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltaza.bean.RealInfoBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.interfas.RealInfoListener;
import com.eltaza.util.LogSwitch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据中心连接: 按行收发 JSON. 连接后发送 {"uid","accessToken"}, 中心先回一行全部车辆的实时信息数组,
 * 之后每行一个变化的车辆. 回调在主线程执行; 连接失败回调 vehicles(null); 断开后 Keys.TimeRetry 重连,
 * 主动关闭 (isInitiativeClose) 除外.
 */
public class TcpCenter {
	private static final TcpCenter instance = new TcpCenter();
	private final String TAG = getClass().getSimpleName();
	/** 主动关闭, 不再重连 */
	public volatile boolean isInitiativeClose;
	/** 只在主线程修改 */
	private final HashMap<String, RealInfoBean> mapRealInfo = new HashMap<>();
	/**
	 * Copy-on-write lets listeners add or remove themselves while a posted runnable iterates the
	 * list, without a ConcurrentModificationException.
	 */
	private final List<RealInfoListener> listListener = new CopyOnWriteArrayList<>();
	/**
	 * Tied to the main looper whichever thread first touches the singleton.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The socket of the current attempt, stored so closeConnection can close it and unblock a
	 * pending readLine.
	 */
	private Socket socket;
	/**
	 * Identity of the current worker; a worker whose thread no longer equals this field leaves its
	 * loop.
	 */
	private volatile Thread thread;

	private TcpCenter() {
	}

	public static TcpCenter getInstance() {
		return instance;
	}

	public HashMap<String, RealInfoBean> getMapRealInfo() {
		return mapRealInfo;
	}

	public void addRealInfoListener(RealInfoListener listener) {
		// Duplicate registrations are ignored, so a listener is notified once per event.
		if (!listListener.contains(listener)) listListener.add(listener);
	}

	public void removeRealInfoListener(RealInfoListener listener) {
		listListener.remove(listener);
	}

	/**
	 * @param center 中心地址 ip:port
	 */
	public synchronized void initConnection(final String center) {
		// Stops the previous worker and closes its socket before starting a new one.
		closeConnection();
		isInitiativeClose = false;
		// Clears the cached snapshot so entries from a previous connection do not mix with the new
		// one.
		mapRealInfo.clear();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ends on an intentional close or once this thread has been replaced; otherwise
				// every return from connect is followed by a TimeRetry wait and a new attempt.
				while (!isInitiativeClose && thread == Thread.currentThread()) {
					connect(center);
					try {
						Thread.sleep(Keys.TimeRetry);
					} catch (InterruptedException e) {
						// closeConnection interrupts the worker, and the interrupt ends it here
						// during the wait.
						return;
					}
				}
			}
		});
		thread.start();
	}

	public synchronized void closeConnection() {
		if (thread != null) {
			// The interrupt wakes a sleeping worker, while a worker blocked in socket reads is
			// woken by closing the socket below.
			thread.interrupt();
			thread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				LogSwitch.e(TAG, "closeConnection", e);
			}
			socket = null;
		}
	}

	/** 连接一次, 直到断开 */
	private void connect(String center) {
		// The user is read on each attempt so a reconnect uses the current session; with no user,
		// the login line carries null fields.
		UserBean user = UserSession.getInstance().getUserBean();
		Socket s = new Socket();
		synchronized (this) {
			// Set under the same lock as closeConnection so that closeConnection sees the socket
			// of the running attempt.
			socket = s;
		}
		boolean isConnected = false;
		try {
			// center must have the form host:port; a string without a colon fails here and is
			// handled like any connect failure.
			String[] ads = center.split(":");
			// Keys.TimeRetry is also used as the connect timeout in milliseconds.
			s.connect(new InetSocketAddress(ads[0], Integer.parseInt(ads[1])), Keys.TimeRetry);
			JSONObject login = new JSONObject();
			login.put("uid", user == null ? null : user.uid);
			login.put("accessToken", user == null ? null : user.accessToken);
			OutputStream out = s.getOutputStream();
			// One JSON object per line, in UTF-8 and ended by a newline, matching the line framing
			// used for reading.
			out.write((login.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line = reader.readLine();
			// A connection closed before the snapshot arrives counts as a failure, so listeners
			// get vehicles(null).
			if (line == null) throw new IOException("中心关闭了连接");
			// From here on, errors mean a dropped connection rather than a failed one, so
			// vehicles(null) is not sent for them.
			isConnected = true;
			// The snapshot is built into a fresh map on this thread; mapRealInfo is touched only
			// inside the posted runnable.
			final HashMap<String, RealInfoBean> map = new HashMap<>();
			for (RealInfoBean real : JSON.parseArray(line, RealInfoBean.class)) {
				map.put(real.vid, real);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					mapRealInfo.putAll(map);
					for (RealInfoListener listener : listListener) listener.vehicles(map);
				}
			});
			// Blocks until the center sends a line; null at end of stream ends this attempt, and
			// the outer loop reconnects.
			while ((line = reader.readLine()) != null) {
				final RealInfoBean real = JSON.parseObject(line, RealInfoBean.class);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// An update replaces the stored entry with the same vid.
						mapRealInfo.put(real.vid, real);
						for (RealInfoListener listener : listListener) listener.vehicle(real);
					}
				});
			}
		} catch (Exception e) {
			LogSwitch.e(TAG, "connect", e);
			// Listeners hear of a failure only if the snapshot never arrived and the close was not
			// intentional.
			if (!isConnected && !isInitiativeClose) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (RealInfoListener listener : listListener) listener.vehicles(null);
					}
				});
			}
		} finally {
			try {
				// Closed on every path; closeConnection may close the same socket too, and closing
				// an already closed socket has no effect.
				s.close();
			} catch (IOException e) {
				LogSwitch.e(TAG, "connect", e);
			}
		}
	}
}
