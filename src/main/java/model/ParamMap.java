package model;

import java.util.HashMap;

/** A JSON object: what JsonUtil makes of every object in a reply, and what a request's params are put in. */
public class ParamMap<K, V> extends HashMap<K, V> {
}
