package com.taldelor.qihoo.layout;

final class DissolveRunnable implements Runnable {
	final DissolveConfirmListener listener;
	DissolveRunnable(DissolveConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		boolean b = false;
		try {
			b = listener.parent.room.session.deleteCurrentRoom();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		this.listener.parent.room.chatRoom.post(new DissolveResultRunnable(this, b));
	}
}
