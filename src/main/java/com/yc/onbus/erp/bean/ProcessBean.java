package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * One step of a document's approval track, an element of the JSON array that
 * webmenu.do?m=process returns. No present code reads a member of it (the view that shows a step,
 * ui.view.ProcessItemView, is a stand-in), so it declares no fields: Gson skips the keys it does
 * not know.
 */
public class ProcessBean implements Serializable {
}
