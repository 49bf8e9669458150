package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's bridge to Lua: prints each call as the Lua side receives it
 * and keeps it, as "luaFunctionId value", for the example and the tests to read.
 */
public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String call = luaFunctionId + " " + value;
        System.out.println("Lua function " + call);
        calls.add(call);
        return 0;
    }
}
