package com.fennelio.mytrolley.model.GetCustomerSearchHistory;

/**
 * Reply of the customer search history calls. No part of the reply is read, so it maps nothing.
 */
public class GetCustomerSearchHistory {
}
