/*
 * Runnable queued by ModuleManager.startModules that calls the module's load on the startup
 * thread. The manager reference it holds is not used by run.
 */
package com.solvetec.froadsqbk.base.libs.managers;

/**
 * 模块加载
 * 
 */
class ModuleStarter implements Runnable {

    final ModuleManager manager;
    final Module module;

    ModuleStarter(ModuleManager manager, Module module) {
        this.manager = manager;
        this.module = module;
    }

    @Override
    public void run() {
        module.load();
    }
}
