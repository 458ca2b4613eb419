// Stand-in for Getui's push cloud, which can't be had here: a small HTTP server on this machine (CloudServer).
// A phone's push SDK registers there and gets its client id (cid), then polls for what is pushed to it; the app's
// server pushes a pass-through message (the payload, the app's own JSON) to a cid, as Getui's single push does. What
// a phone hasn't fetched yet waits for it (kept in memory); a receipt names a task pushed to that phone.
//   register  app                     -> {code 200, cid}
//   pull      cid, wait (ms)          -> {code 200, messages [{taskid, messageid, payload}]}, held up to wait for one
//   push      cid, payload            -> {result "ok", taskid} or {result "cid_error"}
//   feedback  cid, taskid, messageid, actionid -> {result "ok"} or {result "task_error"}
package com.lanletia.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetuiCloud extends CloudServer {
    /** what each registered phone hasn't fetched yet, by cid */
    private final Map<String, List<JSONObject>> waiting = new HashMap<>();
    /** the tasks pushed to each cid, for its receipts */
    private final Map<String, Set<String>> tasks = new HashMap<>();

    public GetuiCloud() {
        super("getui");
        on("register", form -> {
            String cid = random(16);
            waiting.put(cid, new ArrayList<>());
            tasks.put(cid, new HashSet<>());
            return new JSONObject().put("code", 200).put("cid", cid);
        });
        on("pull", form -> {
            List<JSONObject> mine = waiting.get(form.get("cid"));
            if (mine == null) {
                return new JSONObject().put("code", 404).put("msg", "no such cid");
            }
            waitFor(() -> !mine.isEmpty(), Math.min(20000, Long.parseLong(form.getOrDefault("wait", "0"))));
            if (mine.isEmpty()) {
                return null;
            }
            JSONObject answer = new JSONObject().put("code", 200).put("messages", new JSONArray(mine));
            mine.clear();
            return answer;
        });
        on("push", form -> {
            List<JSONObject> theirs = waiting.get(form.get("cid"));
            if (theirs == null) {
                return new JSONObject().put("result", "cid_error");
            }
            String task = "GT-" + random(8);
            theirs.add(new JSONObject().put("taskid", task).put("messageid", random(8)).put("payload", form.get("payload")));
            tasks.get(form.get("cid")).add(task);
            notifyAll();
            return new JSONObject().put("result", "ok").put("taskid", task);
        });
        on("feedback", form -> {
            Set<String> pushed = tasks.get(form.get("cid"));
            boolean known = pushed != null && pushed.contains(form.get("taskid"));
            return new JSONObject().put("result", known ? "ok" : "task_error");
        });
    }
}
