package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 店铺活动缓存的解析类型
 */
class BusinessParser extends TypeToken<HashMap<String, Object>> {
    final StoreHomeFragment storeHome;

    BusinessParser(StoreHomeFragment storeHome) {
        this.storeHome = storeHome;
    }
}
