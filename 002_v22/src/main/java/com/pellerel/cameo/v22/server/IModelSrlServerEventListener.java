/*
 * Callback contract for server events on a model: one-way notifications and requests, answered
 * through caller-supplied buffers.
 */
package com.pellerel.cameo.v22.server;

public interface IModelSrlServerEventListener {
    void Notify(String modelId,String notificationSrl,StringBuffer errorSrlBuffer);
    void Request(String modelId,String requestSrl,StringBuffer responseSrlBuffer,StringBuffer errorSrlBuffer);
}
