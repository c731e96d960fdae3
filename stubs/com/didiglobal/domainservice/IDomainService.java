/*
 * Stand-in for the domain service SDK's lookup of server domains. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didiglobal.domainservice;

public interface IDomainService {
}
