/*
 * Runs a full send pass on its own thread, used when the service cannot start.
 */
package com.solvetec.statistics.controller;

public class ReportSenderThread extends Thread {

    @Override
    public void run(){
        super.run();
        ReportSender.sendAll();
    }

}
