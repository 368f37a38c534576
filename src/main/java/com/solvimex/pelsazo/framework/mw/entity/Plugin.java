package com.solvimex.pelsazo.framework.mw.entity;

/**
 * One plug-in declaration of the registry (assets/sdkPlugins.xml).
 */
public class Plugin {

    private String className;
    private String methodName;
    private String instanceMethod;
    /** true: the factory method takes a Context */
    private boolean instanceType;
    private String initMethod;
    private String configName;
    private boolean launchWithInit;
    private boolean applicationListener;
    private boolean lifecycleListener;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getInstanceMethod() {
        return instanceMethod;
    }

    public void setInstanceMethod(String instanceMethod) {
        this.instanceMethod = instanceMethod;
    }

    public boolean getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(boolean instanceType) {
        this.instanceType = instanceType;
    }

    public String getInitMethod() {
        return initMethod;
    }

    public void setInitMethod(String initMethod) {
        this.initMethod = initMethod;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isLaunchWithInit() {
        return launchWithInit;
    }

    public void setLaunchWithInit(boolean launchWithInit) {
        this.launchWithInit = launchWithInit;
    }

    public boolean isApplicationListener() {
        return applicationListener;
    }

    public void setApplicationListener(boolean applicationListener) {
        this.applicationListener = applicationListener;
    }

    public boolean isLifecycleListener() {
        return lifecycleListener;
    }

    public void setLifecycleListener(boolean lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }
}
