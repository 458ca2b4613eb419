/*
 * Groups small immutable event payloads as static nested classes; each carries at most one id
 * string fixed at construction, and none has setters.
 */
package com.lanletia.duida.model.event;

public class EventMessage {

    /**
     * Holds the class id given at construction; it is not checked for null.
     */
    public static class RefreshTopic {
        private String classId;

        public RefreshTopic(String classId) {
            this.classId = classId;
        }

        public String getClassId() {
            return classId;
        }
    }

    /**
     * Carries no data; the type alone is the signal.
     */
    public static class RefreshAnswerWatch {

    }

    /**
     * 切换城市后刷新，携带新的城市id
     */
    public static class RefreshAddress {
        private String cityId;

        public RefreshAddress(String cityId) {
            this.cityId = cityId;
        }

        public String getCityId() {
            return cityId;
        }
    }

    /**
     * 提问成功后刷新对应分类的问题列表，携带分类id
     */
    public static class RefreshQuest {
        private String classId;

        public RefreshQuest(String classId) {
            this.classId = classId;
        }

        public String getClassId() {
            return classId;
        }
    }
}
