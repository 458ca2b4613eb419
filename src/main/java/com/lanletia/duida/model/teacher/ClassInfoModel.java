/*
 * Empty class that only marks itself as a TeacherMangerClassInfo implementation.
 */
package com.lanletia.duida.model.teacher;

import com.lanletia.duida.imp.TeacherMangerClassInfo;

public class ClassInfoModel implements TeacherMangerClassInfo {
}
