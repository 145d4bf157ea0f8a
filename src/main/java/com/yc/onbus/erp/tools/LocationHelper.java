package com.yc.onbus.erp.tools;

public class LocationHelper { public interface LocationCallback {} public static class Builder {} }
