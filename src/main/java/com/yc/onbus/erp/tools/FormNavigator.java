package com.yc.onbus.erp.tools;

public class FormNavigator {}
