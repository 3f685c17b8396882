/*
 * Module id and name pair. toString returns the name for spinner display, and getMdlId gives the
 * int id.
 */
package com.fenvetia.teacheranalytics.pojo;

public class ModuleData {
    private int mdlId;
    private String mdlName;

    /**
     * Spinners show the module name.
     */
    @Override
    public String toString() {
        return mdlName;
    }

    public int getMdlId() {
        return mdlId;
    }

    public void setMdlId(int mdlId) {
        this.mdlId = mdlId;
    }

    public void setMdlName(String mdlName) {
        this.mdlName = mdlName;
    }
}
