package com.app.batterysaver.noticleaner;

// placeholder: issue 4 writes this screen
public class NotificationCleanerActivity extends com.app.batterysaver.battery_module.BaseActivity {}
