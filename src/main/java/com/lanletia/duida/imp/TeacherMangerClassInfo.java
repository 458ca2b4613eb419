/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package com.lanletia.duida.imp;

public interface TeacherMangerClassInfo {
}
