/*
 * Course list screen that takes all behaviour from BaseCourseListExtend unchanged.
 */
package com.valdador.modulecourse.extend.listmodel;

import com.valdador.modulecourse.entity.CourseInfo;

public class CourseListExtend extends BaseCourseListExtend<CourseInfo>{


}
