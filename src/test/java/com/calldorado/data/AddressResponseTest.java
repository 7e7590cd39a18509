package com.calldorado.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressResponseTest {

    @Test
    public void serverAddressesAreReadUpToTheFirstNull() throws Exception {
        AddressResponse r = AddressResponse.fromJson(new JSONObject(
                "{\"said\":\"7\",\"addresses\":[\"https://a\",\"https://b\",null,\"https://c\"]}"));

        assertEquals("7", r.getSaid());
        assertEquals(Arrays.asList("https://a", "https://b"), r.getAddresses());
    }
}
