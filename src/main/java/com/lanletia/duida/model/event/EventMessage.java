package com.lanletia.duida.model.event;

public class EventMessage {

    /**
     * classId has no setter, so it is fixed once the event is built.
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
     * It carries no data, so the event type alone is the signal.
     */
    public static class RefreshAnswerWatch {

    }
}
