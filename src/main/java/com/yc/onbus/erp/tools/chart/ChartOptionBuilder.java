package com.yc.onbus.erp.tools.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * ECharts option objects (as JSON text) for the chart panels of the remind screen, drawn by
 * ui.view.EchartView and its bar and pie variants.
 */
public class ChartOptionBuilder {

    private ChartOptionBuilder() {
    }

    /**
     * A line chart: one series a name, values[i] the values of seriesNames[i] over the
     * categories names. For example title "Sales", series ["A"], names ["Jan","Feb"], values
     * [[3.0, 0.0]].
     */
    public static String echartOption(String title, Object[] seriesNames, Object[] names, List<Object[]> values) {
        return axisOption(title, seriesNames, names, values, "line");
    }

    /**
     * The same chart as echartOption drawn with bars.
     */
    public static String barOption(String title, Object[] seriesNames, Object[] names, List<Object[]> values) {
        return axisOption(title, seriesNames, names, values, "bar");
    }

    /**
     * A pie: each entry of data is {name, value} (a map); null entries stay null slots.
     */
    public static String pieOption(String title, Object[] data) {
        JsonObject option = new JsonObject();
        option.add("title", title(title));
        JsonObject tooltip = new JsonObject();
        tooltip.addProperty("trigger", "item");
        tooltip.addProperty("formatter", "{b}: {c} ({d}%)");
        option.add("tooltip", tooltip);
        JsonObject pie = new JsonObject();
        pie.addProperty("name", title == null ? "" : title);
        pie.addProperty("type", "pie");
        pie.addProperty("radius", "55%");
        pie.add("data", JsonUtils.gson.toJsonTree(data == null ? new Object[0] : data));
        JsonArray series = new JsonArray();
        series.add(pie);
        option.add("series", series);
        return option.toString();
    }

    private static String axisOption(String title, Object[] seriesNames, Object[] names, List<Object[]> values,
            String type) {
        JsonObject option = new JsonObject();
        option.add("title", title(title));
        JsonObject tooltip = new JsonObject();
        tooltip.addProperty("trigger", "axis");
        option.add("tooltip", tooltip);
        JsonObject legend = new JsonObject();
        legend.add("data", JsonUtils.gson.toJsonTree(seriesNames == null ? new Object[0] : seriesNames));
        option.add("legend", legend);
        JsonObject xAxis = new JsonObject();
        xAxis.addProperty("type", "category");
        xAxis.add("data", JsonUtils.gson.toJsonTree(names == null ? new Object[0] : names));
        option.add("xAxis", xAxis);
        JsonObject yAxis = new JsonObject();
        yAxis.addProperty("type", "value");
        option.add("yAxis", yAxis);
        JsonArray series = new JsonArray();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                JsonObject one = new JsonObject();
                Object name = seriesNames != null && i < seriesNames.length ? seriesNames[i] : null;
                one.addProperty("name", name == null ? "" : String.valueOf(name));
                one.addProperty("type", type);
                Object[] data = values.get(i);
                one.add("data", JsonUtils.gson.toJsonTree(data == null ? new Object[0] : data));
                series.add(one);
            }
        }
        option.add("series", series);
        return option.toString();
    }

    private static JsonObject title(String text) {
        JsonObject title = new JsonObject();
        title.addProperty("text", text == null ? "" : text);
        return title;
    }
}
