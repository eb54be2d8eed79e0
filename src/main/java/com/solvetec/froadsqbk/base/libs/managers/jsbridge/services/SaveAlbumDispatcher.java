/*
 * Runnable given to the storage permission request; when run, it starts SaveAlbumWorker on a new
 * thread.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

class SaveAlbumDispatcher implements Runnable {
	final SaveToAlbumService service;

	SaveAlbumDispatcher(SaveToAlbumService service) {
		this.service = service;
	}

	@Override
	public void run() {
		new Thread(new SaveAlbumWorker(this)).start();
	}
}
