package app.common.event;

import kotlin.jvm.internal.Intrinsics;

public final class TypeEvent extends BaseEvent {
    public final String type;

    public TypeEvent(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TypeEvent) {
                // Equality depends on type alone, so two events with the same type string compare
                // equal and hash alike.
                if (Intrinsics.areEqual(this.type, ((TypeEvent) other).type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.type;
        // The constructor rejects a null type through Intrinsics.checkParameterIsNotNull, so the null branch is for safety and
        // a non-null type always hashes by its string.
        return str != null ? str.hashCode() : 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TypeEvent(type=");
        sb.append(this.type);
        sb.append(")");
        return sb.toString();
    }
}
