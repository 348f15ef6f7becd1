// Stand-in for the backend's image-template service (not served): categories, templates and favourite templates.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * imageTemplateController/* (sealed): getCategoryList pages the store's template categories by sequence;
 * getTemplateList pages the templates of the category the request names (all when it names none) as list
 * beans, each with its category's name and the viewer's favourite flag; getTemplateDetails gives one template
 * with its cards; addRemoveTemplateToFavourite adds (status 1) or removes (otherwise) the viewer's favourite;
 * getFavouriteTemplateList pages the viewer's favourite templates. Templates and categories come from the
 * store (the tests fill them); favourites are kept per user.
 */
final class TemplateEndpoints {

    static final int PER_PAGE = 10;

    private TemplateEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;

        server.handle("api/imageTemplateController/getCategoryList_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.templateCategories.values()) list.add(c.deepCopy());
            list.sort(Comparator.comparingInt((JsonObject c) -> UserEndpoints.integer(c, "sequence")));
            ex.sealed(Exchange.payload(200, "Category list", paged(list, page(request), "categoryList")));
        });
        server.handle("api/imageTemplateController/getTemplateList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String categoryId = UserEndpoints.text(request, "categoryId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : sorted(store)) {
                if (categoryId.isEmpty() || categoryId.equals(UserEndpoints.text(t, "categoryId"))) {
                    list.add(listBean(store, t, viewer));
                }
            }
            ex.sealed(Exchange.payload(200, "Template list", paged(list, page(request), "templateList")));
        });
        server.handle("api/imageTemplateController/getTemplateDetails_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            JsonObject stored = store.templates.get(UserEndpoints.text(request, "templateId"));
            if (stored == null) throw ex.fail(404, "Template not found");
            JsonObject details = stored.deepCopy();
            details.addProperty("categoryName", categoryName(store, stored));
            JsonObject data = new JsonObject();
            data.add("templateDetails", details);
            ex.sealed(Exchange.payload(200, "Template details", data));
        });
        server.handle("api/imageTemplateController/addRemoveTemplateToFavourite_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            String templateId = UserEndpoints.text(request, "templateId");
            if (!store.templates.containsKey(templateId)) throw ex.fail(404, "Template not found");
            boolean add = UserEndpoints.integer(request, "status") == 1;
            if (add) {
                store.favouriteTemplates.add(Store.pair(viewer, templateId));
            } else {
                store.favouriteTemplates.remove(Store.pair(viewer, templateId));
            }
            ex.sealed(Exchange.payload(200, add ? "Template added to favourite" : "Template removed from favourite", null));
        });
        server.handle("api/imageTemplateController/getFavouriteTemplateList_1_0", ex -> {
            JsonObject request = ex.open();
            String viewer = viewer(ex, request);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : sorted(store)) {
                if (store.favouriteTemplates.contains(Store.pair(viewer, UserEndpoints.text(t, "_id")))) {
                    list.add(listBean(store, t, viewer));
                }
            }
            ex.sealed(Exchange.payload(200, "Favourite template list", paged(list, page(request), "templateList")));
        });
    }

    /** The logged-in user, else the request's userCode, else the session's device. */
    private static String viewer(Exchange ex, JsonObject request) {
        Store.Session session = ex.session();
        if (session.userCode != null) return session.userCode;
        String userCode = UserEndpoints.text(request, "userCode");
        return userCode.isEmpty() ? session.deviceId : userCode;
    }

    private static List<JsonObject> sorted(Store store) {
        List<JsonObject> list = new ArrayList<>(store.templates.values());
        list.sort(Comparator.comparingInt((JsonObject t) -> UserEndpoints.integer(t, "sequenceNo"))
                .thenComparing(t -> UserEndpoints.text(t, "name")));
        return list;
    }

    /** A template as a list bean (TemplateListBean): its fields without the cards, plus favourite flag and category. */
    private static JsonObject listBean(Store store, JsonObject stored, String viewer) {
        JsonObject bean = stored.deepCopy();
        bean.remove("cardDetailsList");
        bean.addProperty("sequence", UserEndpoints.integer(stored, "sequenceNo"));
        bean.addProperty("isPremiumTemplate", UserEndpoints.integer(stored, "isPremium"));
        bean.addProperty("isFavourite",
                store.favouriteTemplates.contains(Store.pair(viewer, UserEndpoints.text(stored, "_id"))) ? 1 : 0);
        bean.addProperty("categoryName", categoryName(store, stored));
        return bean;
    }

    private static String categoryName(Store store, JsonObject template) {
        JsonObject category = store.templateCategories.get(UserEndpoints.text(template, "categoryId"));
        return category == null ? UserEndpoints.text(template, "categoryName") : UserEndpoints.text(category, "name");
    }

    private static int page(JsonObject request) {
        return request.has("page") ? Math.max(1, UserEndpoints.integer(request, "page")) : 1;
    }

    /** currentPage, lastPage, perPage, totalRecords and one page of {@code items} under {@code listName}. */
    private static JsonObject paged(List<JsonObject> items, int page, String listName) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) list.add(items.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("lastPage", Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE));
        data.addProperty("perPage", PER_PAGE);
        data.addProperty("totalRecords", items.size());
        data.add(listName, list);
        return data;
    }
}
