package com.calldorado.data;

import java.io.Serializable;

/**
 * The CRM wizard state ClientConfig keeps a slot for. No code reads or fills it yet, so it holds
 * nothing.
 */
public class CrmWizard implements Serializable {
}
