/*
 * Empty interface that the client wrappers accept as their listener type.
 */
package com.zalsalin.dap;

interface DsCallback
{
}
