package com.yc.onbus.erp.tools;

public class StringUtils {}
