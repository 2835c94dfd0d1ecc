package com.nokia.em.bts.coreasset.application.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A remote tool message, one JSON object: a request {"id":..., "method":"command", "params":{...}} or its
 * answer {"id":..., "result":"text"} or {"id":..., "error":{"code":n, "message":"text"}}.
 */
public class ToolMessage {

    private final JSONObject json;

    public ToolMessage() {
        json = new JSONObject();
    }

    /** @throws org.json.JSONException when the text is no JSON object */
    public ToolMessage(String text) {
        json = new JSONObject(text);
    }

    public Object getId() {
        return json.opt("id");
    }

    public void setId(Object id) {
        json.put("id", id);
    }

    public String getCommand() {
        return json.optString("method", null);
    }

    /** The parameters of the request, none when it has none. */
    public Map<String, Object> getParameters() {
        JSONObject params = json.optJSONObject("params");
        return params == null ? new HashMap<String, Object>() : params.toMap();
    }

    public void setResult(String result) {
        json.put("result", result);
    }

    public void setError(ResponseMessage error) {
        json.put("error", new JSONObject().put("code", error.getCode()).put("message", error.getMessage()));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
