/*
 * Declares an empty interface that adds a type but no methods.
 */
package com.fenvetia.teacheranalytics.pojo;

public interface RecyInterface {

}
