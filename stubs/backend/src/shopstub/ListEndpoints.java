// Stand-in for the shop's HTTP API, used by tests and the start command: the customer's named
// grocery lists (names, their products, create, rename, delete, add and remove a product), kept
// per customer in State.groceryLists.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ListEndpoints {

    private ListEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getGroceryListNames", ListEndpoints::getGroceryListNames);
        backend.route("GET", "api/customer/getGroceryList", ListEndpoints::getGroceryList);
        backend.route("POST", "api/customer/createGroceryListName", ListEndpoints::createGroceryListName);
        backend.route("PUT", "api/customer/updateGroceryListName", ListEndpoints::updateGroceryListName);
        backend.route("POST", "api/customer/deleteList", ListEndpoints::deleteList);
        backend.route("POST", "api/customer/addDeleteItemOfList", ListEndpoints::addDeleteItemOfList);
    }

    static ShopBackend.Reply getGroceryListNames(Request req, State st) {
        State.Customer c = req.customer(st);
        JsonArray names = new JsonArray();
        for (State.GroceryList list : st.groceryLists) {
            if (list.customerId.equals(c.customerId)) {
                names.add(nameJson(list));
            }
        }
        JsonObject data = new JsonObject();
        data.add("groceryNamesList", names);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** Every list of the customer with its products, each in the catalogue's product payload. */
    static ShopBackend.Reply getGroceryList(Request req, State st) {
        State.Customer c = req.customer(st);
        JsonArray lists = new JsonArray();
        for (State.GroceryList list : st.groceryLists) {
            if (!list.customerId.equals(c.customerId)) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (String productId : list.productIds) {
                products.add(CatalogueEndpoints.productJson(CatalogueEndpoints.product(st, productId), c));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", list.listId);
            o.addProperty("listName", list.listName);
            o.add("products", products);
            lists.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("groceryList", lists);
        return ShopBackend.Reply.ok("Success", data);
    }

    static ShopBackend.Reply createGroceryListName(Request req, State st) {
        State.Customer c = req.customer(st);
        String name = requireNewName(req, st, c, null);
        State.GroceryList list = new State.GroceryList();
        int next = 1;
        for (State.GroceryList other : st.groceryLists) {
            next = Math.max(next, Integer.parseInt(other.listId) + 1);
        }
        list.listId = String.valueOf(next);
        list.customerId = c.customerId;
        list.listName = name;
        st.groceryLists.add(list);
        return ShopBackend.Reply.ok("List created", nameJson(list));
    }

    static ShopBackend.Reply updateGroceryListName(Request req, State st) {
        State.Customer c = req.customer(st);
        State.GroceryList list = ownList(req, st, c);
        list.listName = requireNewName(req, st, c, list);
        return ShopBackend.Reply.ok("List renamed", nameJson(list));
    }

    static ShopBackend.Reply deleteList(Request req, State st) {
        State.Customer c = req.customer(st);
        st.groceryLists.remove(ownList(req, st, c));
        return ShopBackend.Reply.ok("List deleted", new JsonObject());
    }

    /** update 1 adds the product to the list (once), 0 removes it. */
    static ShopBackend.Reply addDeleteItemOfList(Request req, State st) {
        State.Customer c = req.customer(st);
        State.GroceryList list = ownList(req, st, c);
        String productId = req.requireParam("productId");
        CatalogueEndpoints.product(st, productId);
        String update = req.requireParam("update");
        if ("1".equals(update)) {
            if (list.productIds.contains(productId)) {
                throw new ShopBackend.ApiException(400, "This product is already in " + list.listName);
            }
            list.productIds.add(productId);
            return ShopBackend.Reply.ok("Added to " + list.listName, nameJson(list));
        }
        if ("0".equals(update)) {
            if (!list.productIds.remove(productId)) {
                throw new ShopBackend.ApiException(404, "This product is not in " + list.listName);
            }
            return ShopBackend.Reply.ok("Removed from " + list.listName, nameJson(list));
        }
        throw new ShopBackend.ApiException(400, "update must be 1 or 0");
    }

    private static State.GroceryList ownList(Request req, State st, State.Customer c) {
        String listId = req.requireParam("listId");
        for (State.GroceryList list : st.groceryLists) {
            if (list.listId.equals(listId) && list.customerId.equals(c.customerId)) {
                return list;
            }
        }
        throw new ShopBackend.ApiException(404, "No such list");
    }

    /** A non-blank name that none of the customer's other lists has. */
    private static String requireNewName(Request req, State st, State.Customer c, State.GroceryList self) {
        String name = req.requireParam("listName");
        for (State.GroceryList list : st.groceryLists) {
            if (list != self && list.customerId.equals(c.customerId) && list.listName.equalsIgnoreCase(name)) {
                throw new ShopBackend.ApiException(400, "You already have a list named " + name);
            }
        }
        return name;
    }

    private static JsonObject nameJson(State.GroceryList list) {
        JsonObject o = new JsonObject();
        o.addProperty("listId", list.listId);
        o.addProperty("listName", list.listName);
        return o;
    }
}
