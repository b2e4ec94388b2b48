package com.google.android.gms.appindexing;

import java.util.Objects;

/**
 * Stand-in for Action of App Indexing (play-services-appindexing), which the registry does not
 * serve. Written from the app's callers: a user action (its schema.org type and status) on a
 * Thing, as AppIndex.AppIndexApi start and end report it. Equal actions describe the same view.
 */
public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String actionStatus;

    private Action(String type, Thing object, String actionStatus) {
        this.type = type;
        this.object = object;
        this.actionStatus = actionStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action other = (Action) o;
        return Objects.equals(type, other.type) && Objects.equals(object, other.object)
                && Objects.equals(actionStatus, other.actionStatus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, object, actionStatus);
    }

    @Override
    public String toString() {
        return type + " " + object + " " + actionStatus;
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String actionType) {
            this.type = actionType;
        }

        public Builder setObject(Thing thing) {
            this.object = thing;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(type, object, actionStatus);
        }
    }
}
