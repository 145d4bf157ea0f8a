package com.yc.onbus.erp.tools;

public class FingerPrintUtils { public static class FingerprintStore {} }
