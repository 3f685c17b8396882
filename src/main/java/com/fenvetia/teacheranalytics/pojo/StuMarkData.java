package com.fenvetia.teacheranalytics.pojo;

/**
 * A student's mark in one subject, as shown in the subject analytics grid.
 */
public class StuMarkData implements Comparable<StuMarkData> {
    private int stuId;
    private String stuName;
    private int stuMark;
    private String color;

    /**
     * Orders by mark, highest first, so the grid lists the best marks at the top.
     */
    @Override
    public int compareTo(StuMarkData other) {
        return Integer.compare(other.stuMark, stuMark);
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getStuMark() {
        return stuMark;
    }

    public void setStuMark(int stuMark) {
        this.stuMark = stuMark;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
