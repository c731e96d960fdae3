/*
 * Stand-in for the domain service SDK's own service. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didiglobal.domainservice;

public class DomainServiceImpl implements IDomainService {
}
