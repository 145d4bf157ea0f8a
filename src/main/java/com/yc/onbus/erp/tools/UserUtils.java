package com.yc.onbus.erp.tools;

public class UserUtils {}
