/*
 * Broadcasts a password and network names by encoding each byte as a UDP packet length, then
 * reports the first reply to the listener. start binds the reply port, stores that socket as
 * shared state and hands sending and listening to a background thread. stop closes the socket,
 * which ends the thread without a callback.
 */
package com.gizwits.thirdconfig.hf;

import android.content.Context;

import java.net.*;

public class SnifferSmartLinker implements ISmartLinker {

	/**
	 * A round for each SSID starts with a 400-byte marker, and a byte b is sent as a packet of
	 * length 100 + b, so 'a' (97) becomes 197; every length lies between 100 and 355, below the
	 * marker.
	 */
	public static final int PORT = 49999, REPLY_PORT = 49998, BASE = 100, MARK = 400;
	private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();
	private DatagramSocket mSocket;
	private OnSmartLinkListener mListener;
	private int mTimeoutPeriod = 60000;

	public static SnifferSmartLinker getInstance() {
		return INSTANCE;
	}

	public void setTimeoutPeriod(int timeoutPeriod) {
		mTimeoutPeriod = timeoutPeriod;
	}

	public synchronized void start(Context context, String password, String... targetSsids) throws Exception {
		DatagramSocket socket = mSocket = new DatagramSocket(REPLY_PORT);
		// Each receive waits at most 100 ms, so the deadline is checked after every round.
		socket.setSoTimeout(100);
		InetAddress host = InetAddress.getByName(System.getProperty("smartlink.host", "255.255.255.255"));
		long end = System.currentTimeMillis() + mTimeoutPeriod;
		new Thread(() -> {
			byte[] data = new byte[MARK];
			DatagramPacket reply = new DatagramPacket(data, MARK);
			try {
				do {
					for (String ssid : targetSsids) {
						socket.send(new DatagramPacket(data, MARK, host, PORT));
						for (byte b : (password + "\n" + ssid).getBytes("UTF-8")) {
							socket.send(new DatagramPacket(data, BASE + (b & 0xff), host, PORT));
						}
					}
					try {
						// The reply lands in the same buffer, which is later read as the module's
						// text.
						socket.receive(reply);
						break;
					} catch (SocketTimeoutException e) {
					}
				} while (System.currentTimeMillis() < end);
				synchronized (this) {
					// A socket closed by stop or replaced by a later start means this run was
					// cancelled, so no callback fires.
					if (mSocket != socket) {
						return;
					}
					stop();
				}
				OnSmartLinkListener listener = mListener;
				// The reply packet keeps a null address until something is received, which
				// separates success from timeout.
				if (listener != null && reply.getAddress() != null) {
					listener.onLinked(new SmartLinkedModule(new String(data, 0, reply.getLength()), reply.getAddress().getHostAddress()));
					listener.onCompleted();
				} else if (listener != null) {
					listener.onTimeOut();
				}
			} catch (Exception e) {
			}
		}).start();
	}

	public synchronized void stop() {
		if (mSocket != null) {
			mSocket.close();
		}
		mSocket = null;
	}

	public synchronized boolean isSmartLinking() {
		return mSocket != null;
	}

	public synchronized void setOnSmartLinkListener(OnSmartLinkListener onSmartLinkListener) {
		mListener = onSmartLinkListener;
	}
}
