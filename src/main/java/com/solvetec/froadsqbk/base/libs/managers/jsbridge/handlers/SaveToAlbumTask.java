/*
 * Bridges the storage permission grant to a background thread, where SaveImageWorker does the
 * download and save.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

class SaveToAlbumTask implements Runnable
{
    final SaveToAlbumService owner;
    
    SaveToAlbumTask(SaveToAlbumService owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // 由于涉及到文件IO操作, 不能放到UI线程执行
        Thread thread = new Thread(new SaveImageWorker(this));
        thread.start();
    }
}
