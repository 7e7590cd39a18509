package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callerid.InterruptibleThread;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.data.AdZoneList;
import com.calldorado.data.AddressResponse;
import com.calldorado.data.BannerResponse;
import com.calldorado.data.CalldoradoXml;
import com.calldorado.data.HistoricTargeting;
import com.calldorado.data.KeyValueResponse;
import com.calldorado.data.NameListResponse;
import com.calldorado.data.NoShowList;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.data.SkuInfo;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.ThirdPartyLibraries;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for the COMM_END intent that CalldoradoCommunicationService sends after each request.
 * The reply text (the body of the server's answer) is a JSON object whose keys name its elements,
 * each read by its own data class:
 * <pre>
 * {"config": {"ret": "0", "data": "clid=...;tutela=1;tutela-conditions=eula;carousel=phone,block"},
 *  "addresses": {"ret": "0", "said": "1", "addresses": ["https://..."]},
 *  "search": {"ret": 0, "items": [...]},
 *  "namelist": {"namelist": [{"name": "...", "version": "..."}]}, "targeting": {"id": "..."},
 *  "noshowlist": {"noshowlist": ["+4512345678"]},
 *  "xml": {"ret": 0, "xlid": "...", "data": "<colors .../>" (URL-encoded)},
 *  "banner": {"ret": 0, "reid": "...", "banner": [{"id": "...", "name": "...", "type": "dynamic-text", ...}]},
 *  "billing": {"suid": "...", "sku": ["..."]}}
 * </pre>
 * The elements are stored (ClientConfig, the targeting manager, the colours, the re-engagement list); a reply that carries a client
 * id completes the handshake, and the embedded SDKs are then started as the stored switches and
 * consent allow.
 */
public class CommReplyReceiver extends IntentHandler {

    private static final String TAG = CommReplyReceiver.class.getSimpleName();

    public CommReplyReceiver(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;

            // A reply to a request of another host app of the SDK is not this client's
            String senderClid = intent.getStringExtra("senderClidInit");
            if (senderClid == null || !senderClid.equals(app.getClientConfig().getCfgValue())) {
                return;
            }

            String errors = intent.getStringExtra("errorString");
            ArrayList<Object> replyList = null;
            if (errors == null) {
                replyList = parseReply(intent.getStringExtra("replyList"));
                if (replyList == null) {
                    errors = "bad reply";
                }
            }
            processReply(intent.getBundleExtra("requestBundle"), replyList, errors);
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }

    /**
     * Reads the reply text into its elements; null when the text is not a reply.
     */
    static ArrayList<Object> parseReply(String reply) {
        ArrayList<Object> replyList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(reply);
            if (json.has("config")) {
                replyList.add(KeyValueResponse.fromJson(json.getJSONObject("config")));
            }
            if (json.has("addresses")) {
                replyList.add(AddressResponse.fromJson(json.getJSONObject("addresses")));
            }
            if (json.has("search")) {
                replyList.add(Search.fromJson(json.getJSONObject("search")));
            }
            if (json.has("namelist")) {
                replyList.add(NameListResponse.fromJson(json.getJSONObject("namelist")));
            }
            if (json.has("noshowlist")) {
                replyList.add(NoShowList.fromJson(json.getJSONObject("noshowlist")));
            }
            if (json.has("xml")) {
                CalldoradoXml xml = CalldoradoXml.fromJson(json.getJSONObject("xml"));
                if (xml.getData() != null) {
                    replyList.add(xml);
                }
            }
            if (json.has("banner")) {
                replyList.add(BannerResponse.fromJson(json.getJSONObject("banner")));
            }
            if (json.has("billing")) {
                replyList.add(SkuInfo.fromJson(json.getJSONObject("billing")));
            }
            if (json.has("ad-profile")) {
                replyList.add(json.getJSONObject("ad-profile"));
            }
            if (json.has("targeting")) {
                HistoricTargeting targeting = HistoricTargeting.fromJson(json.getJSONObject("targeting"));
                if (targeting != null) {
                    replyList.add(targeting);
                }
            }
        } catch (JSONException | NullPointerException e) {
            Logger2.logError(TAG, "Reply not read: " + e.getMessage());
            return null;
        }
        return replyList;
    }

    /**
     * Stores the reply's elements. The request that the reply answers may be null, as for the
     * replies that do not come from the server; with no elements, errors tell why.
     */
    public final void processReply(Bundle request, List<?> replyList, String errors) {
        if (replyList == null) {
            Logger2.logError(TAG, "No reply to " + (request != null ? request.getString("command") : null) + ": " + errors);
            CalldoradoEventsManager.getInstance().onLoadingError(errors, context);
            InterruptibleThread.replyArrived();
            return;
        }
        ClientConfig config = app.getClientConfig();
        boolean configReply = false;
        for (Object element : replyList) {
            if (element instanceof KeyValueResponse) {
                configReply |= applyConfig(config, ((KeyValueResponse) element).getPairs());
            } else if (element instanceof AddressResponse) {
                config.setServerAddress((AddressResponse) element);
                config.setServerAddressesPointer(0);
            } else if (element instanceof NameListResponse) {
                app.getTargetingManager().setNameLists((NameListResponse) element);
            } else if (element instanceof NoShowList) {
                config.setNoShowList((NoShowList) element);
            } else if (element instanceof CalldoradoXml) {
                // The server's colours: kept for the next start (xlid) and shown from now on
                XMLAttributes.getInstance(context).setConfig((CalldoradoXml) element);
                XMLAttributes.getInstance(context).setXmlData((CalldoradoXml) element);
            } else if (element instanceof BannerResponse && !((BannerResponse) element).getBanners().isEmpty()) {
                // The server's re-engagement list (reid) replaces the one kept
                DaoManager.getInstance(context).removeAllReEngagements();
                for (ReEngagement reEngagement : ((BannerResponse) element).getBanners()) {
                    DaoManager.getInstance(context).insertReEngagement(reEngagement);
                }
            } else if (element instanceof SkuInfo) {
                config.setBillingInfo((SkuInfo) element);
            } else if (element instanceof JSONObject) {
                // The ad waterfall: the zones with their profiles, and its id (bpid)
                app.getBannerStore().saveZoneList(AdZoneList.fromJson((JSONObject) element));
                app.getBannerStore().handleBpidResponse((JSONObject) element);
            } else if (element instanceof HistoricTargeting) {
                app.getTargetingManager().setHistoricTargeting((HistoricTargeting) element);
            } else if (element instanceof Search) {
                synchronized (lock) {
                    config.setServerSearch((Search) element);
                }
                // The answer to a manual search opens its result (ManualSearchManager)
                if (config.isManualSearch()) {
                    ManualSearchManager.getInstance(context).notifySearchSuccess();
                }
            }
        }
        InterruptibleThread.replyArrived();
        if (configReply) {
            CalldoradoEventsManager.getInstance().finishedLoadingSDK(context);
            ThirdPartyLibraries libraries = new ThirdPartyLibraries(context, config);
            libraries.initTutela();
            libraries.initInsight();
            libraries.initMarsMedia();
        }
    }

    /**
     * Stores the config pairs (key, value, key, value, ...); a switch is on when its value is "1".
     * Returns whether they carried the client id.
     */
    private static boolean applyConfig(ClientConfig config, List<String> pairs) {
        boolean clientId = false;
        for (int i = 0; i + 1 < pairs.size(); i += 2) {
            String key = pairs.get(i);
            String value = pairs.get(i + 1);
            boolean on = value.equals("1");
            switch (key) {
                case "clid":
                    config.setGuid(value);
                    config.setCfgSrvHandshakeEX(true);
                    config.setSdkIsInitalized();
                    clientId = true;
                    break;
                case "tutela":
                    config.setTutelaEnabled(on);
                    break;
                case "tutela-conditions":
                    config.setTutelaConditions(value);
                    break;
                case "p3":
                    config.setP3Enabled(on);
                    break;
                case "p3-conditions":
                    config.setP3Conditions(value);
                    break;
                case "marsmedia":
                    config.setMarsMediaEnabled(on);
                    break;
                case "marsmedia-conditions":
                    config.setMarsMediaConditions(value);
                    break;
                case "targeting-priority":
                    // the order in which the targeting profiles are merged for the ad requests
                    config.setTargetingPriority(value);
                    break;
                case "carousel":
                    // the after-call screen's actions, in order (CarouselView)
                    config.setCarouselItems(value);
                    break;
                case "news":
                    // the after-call screen's news feed address (CardNews)
                    config.setNewsSettings(value);
                    break;
                default:
                    // the screen switches (showheaderview, showactionbar, shownoresult)
                    config.applyConfigString(key + "=" + value);
                    break;
            }
        }
        return clientId;
    }
}
