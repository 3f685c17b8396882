/*
 * Exposes CheckNetworkSpeed, which returns without doing anything.
 */
package com.fenvetia.teacheranalytics.pojo;

public class CheckNetworkInfo 
{
    public void CheckNetworkSpeed() {

    }
}
