package com.calldorado.data;

import java.io.Serializable;
import java.util.List;

/**
 * The re-engagement messages sent by the caller-ID server, with their status.
 */
public class ReEngagementReply implements Serializable {
    /**
     * Null when the reply had no messages.
     */
    private List<ReEngagement> reEngagements;
    private String status;

    public List<ReEngagement> getReEngagements() {
        return reEngagements;
    }

    public String getStatus() {
        return status;
    }
}
