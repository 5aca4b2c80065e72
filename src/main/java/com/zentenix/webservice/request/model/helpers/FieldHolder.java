package com.zentenix.webservice.request.model.helpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One field value as the web service takes it: {"und":[{"value":"..."}]}.
 */
public class FieldHolder {

    private final List<Map<String, String>> und;

    public FieldHolder(String value) {
        und = Collections.singletonList(Collections.singletonMap("value", value));
    }
}
