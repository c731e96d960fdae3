/*
 * Keeps a process-wide table that maps service types to the classes implementing them, plus one
 * factory per implementing class that builds a new instance. The static initializer fills both
 * maps with fixed bindings when the class is first initialized, and register can add more
 * afterwards through a reflective factory. Lookups take two steps: getProviders(service) yields
 * the implementing classes for a service in registration order, and create(providerClass) runs the
 * factory stored for one of them. Both maps are insertion-ordered and reached only through static
 * methods synchronized on the class. No built object is kept, so each create call returns a new
 * instance.
 */
package com.didichuxing.foundation.registry;

import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.utils.imageloader.BtsImageLoaderGlideModule;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.greatwall.protocol.GreatWallComponent;
import com.didi.greatwall.frame.component.act.GreatWallNativeProcedureComponent;
import com.didi.greatwall.frame.component.act.GreatWallWebComponent;
import com.didi.greatwall.frame.component.handler.ResultComponentHandler;
import com.didi.greatwall.frame.component.handler.StartComponentHandler;
import com.didi.greatwall.frame.component.handler.ExitComponentHandler;
import com.didi.greatwall.frame.component.step.ProcedureStep;
import com.didi.greatwall.frame.component.step.ExecuteStep;
import com.didi.greatwall.frame.component.step.FinishStep;
import com.didi.greatwall.frame.component.step.ReportStep;
import com.didi.payment.sign.web.WalletWebActivityIntent;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.api.ShareServiceProvider;
import com.didi.sdk.business.api.ModifyDestinationFeature;
import com.didi.sdk.business.api.ToastServiceProvider;
import com.didi.sdk.business.api.ApolloService;
import com.didi.sdk.business.api.UserServiceProvider;
import com.didi.sdk.business.api.WebServiceProvider;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider;
import com.didi.sdk.business.api.MsgAudioPlayerServiceProvider;
import com.didi.sdk.business.api.FaceServiceProvider;
import com.didi.sdk.business.api.ApplicationLifecycleListener;
import com.didi.sdk.business.api.ModeSettingsService;
import com.didi.sdk.business.api.AssistantWindowServiceProvider;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.foundation.logger.LoggerI;
import com.didi.sdk.business.api.ConfigServiceProvider;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.EnvServiceProvider;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.business.api.LocationReportCallback;
import com.didi.sdk.business.api.PageJumpService;
import com.didi.sdk.business.api.PayServiceProvider;
import com.didi.sdk.business.api.PermissionServiceProvider;
import com.didi.sdk.business.api.UrlInterceptor;
import com.didi.sdk.business.api.orderselector.OrderSelectorServiceProvider;
import com.didi.sdk.business.api.RouterServiceProvider;
import com.didi.sdk.business.api.SecurityReportServiceProvider;
import com.didi.sdk.business.api.TtsServiceProvider;
import com.didi.sdk.business.carstatus.OnlineStateServiceProviderImpl;
import com.didi.sdk.business.orderselector.OrderSelectorProviderImpl;
import com.didi.sdk.business.view.toast.ToastInitCallbacks;
import com.didi.sdk.foundation.net.NetRequestLogInterceptor;
import com.didi.sdk.foundation.net.biz.BackgroundNetInterceptor;
import com.didi.sdk.foundation.net.biz.RequestParamsResolveInterceptor;
import com.didi.sdk.foundation.passport.DriverInfoServiceProviderImpl;
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener;
import com.didi.sdk.push.Dns;
import com.didi.sdk.push.HwPushComponent;
import com.didi.sdk.push.ISetting;
import com.didi.sdk.push.LogEventHandler;
import com.didi.sdk.push.LogUploadHandler;
import com.didi.sdk.push.PushAuxiliaryController;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushConnectionMonitor;
import com.didi.sdk.push.PushDriverSetting;
import com.didi.sdk.push.PushInitedListener;
import com.didi.sdk.push.PushReConnectionHandler;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.SocketHttpDns;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.mi.MiPushComponent;
import com.didi.sdk.push.oppo.OppoPushComponent;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didi.sdk.push.ui.LogEventStateHandler;
import com.didi.sdk.push.vivo.VivoPushComponent;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifylogin.api.LoginConfigApi;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.swarm.toolkit.EventService;
import com.didiglobal.domainservice.IDomainService;
import com.peltelin.driver.app.DriverApplicationDelegate;
import com.peltelin.driver.app.DriverLoginApplicationLifecycleListener;
import com.peltelin.driver.app.ExtendedApplicationLifecycleListener;
import com.kf.universal.base.hybrid.UniversalCouponsIntent;
import com.kf.universal.base.web.WebActivityIntent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Abstract, with only a private constructor, so no instance can be made and no other top-level
 * class can extend it. Everything is reached through the static methods, and the two maps below
 * are its only state.
 */
public abstract class ServiceRegistry {
    /**
     * Keys are service types and each value is a LinkedHashSet of provider classes, so a provider
     * appears at most once per service and keeps the position of its first registration. Both
     * field initializers sit above the static block because static initializers run in textual
     * order. If they came after it, the block would call registerFactory while both maps were
     * still null and class initialization would fail.
     */
    private static final Map<Class<?>, Set<Class<?>>> providers      = new LinkedHashMap<>();
    /**
     * Keyed by provider class alone, not by the service and provider pair. A provider listed under
     * two services therefore shares one entry, and the Callable from the most recent registration
     * replaces the earlier one. LogUploadHandler, registered under both LogEventListener and
     * LogupBindListener further down, is such a case.
     */
    private static final Map<Class<?>, Callable<?>>   factories      = new LinkedHashMap<>();

    // Built-in bindings from service interfaces to their provider classes, in registration order.
    static {
        // Every built-in binding has this shape: an anonymous Callable that calls the provider's
        // no-argument constructor directly. No reflection is involved, and a missing constructor
        // is caught by the compiler rather than at run time. BankOcrProcessor is the only built-in
        // provider for AoeProcessor, and AoeProcessor is the first key inserted into the providers
        // map, so it comes first when that map is iterated.
        registerFactory(com.didi.aoe.core.AoeProcessor.class, com.didi.aoe.bankocr.BankOcrProcessor.class, new Callable<com.didi.aoe.bankocr.BankOcrProcessor>() {
            @Override
            public com.didi.aoe.bankocr.BankOcrProcessor call() throws Exception {
                return new com.didi.aoe.bankocr.BankOcrProcessor();
            }
        });

        // IMHostService has one built-in provider, so getProviders(IMHostService.class) returns a
        // one-element set holding IMHostServiceImpl. create(IMHostServiceImpl.class) runs this
        // Callable and yields a new IMHostServiceImpl on each call.
        registerFactory(IMHostService.class, IMHostServiceImpl.class, new Callable<IMHostServiceImpl>() {
            @Override
            public IMHostServiceImpl call() throws Exception {
                return new IMHostServiceImpl();
            }
        });

        // The service key is IBtsImageLoader and the provider is BtsImageLoaderGlideModule. Asking
        // getProviders for BtsImageLoaderGlideModule.class returns an empty set, because only
        // service types are keys of the providers map.
        registerFactory(IBtsImageLoader.class, BtsImageLoaderGlideModule.class, new Callable<BtsImageLoaderGlideModule>() {
            @Override
            public BtsImageLoaderGlideModule call() throws Exception {
                return new BtsImageLoaderGlideModule();
            }
        });

        // First of three AbsPlatformWebPageProxy providers. getProviders returns
        // UniversalCouponsIntent, WebActivityIntent and WalletWebActivityIntent in that order,
        // because the LinkedHashSet behind the service keeps insertion order. Moving one of these
        // three calls changes the order callers see.
        registerFactory(AbsPlatformWebPageProxy.class, UniversalCouponsIntent.class, new Callable<UniversalCouponsIntent>() {
            @Override
            public UniversalCouponsIntent call() throws Exception {
                return new UniversalCouponsIntent();
            }
        });

        registerFactory(AbsPlatformWebPageProxy.class, WebActivityIntent.class, new Callable<WebActivityIntent>() {
            @Override
            public WebActivityIntent call() throws Exception {
                return new WebActivityIntent();
            }
        });

        // Third AbsPlatformWebPageProxy provider, so the set for that service reaches size 3 here.
        // Any web page proxy added later through register iterates after WalletWebActivityIntent.
        registerFactory(AbsPlatformWebPageProxy.class, WalletWebActivityIntent.class, new Callable<WalletWebActivityIntent>() {
            @Override
            public WalletWebActivityIntent call() throws Exception {
                return new WalletWebActivityIntent();
            }
        });

        // Four ComponentHandler providers follow. They are iterated as DefaultComponentHandler,
        // ResultComponentHandler, ExitComponentHandler, StartComponentHandler. Only the order of
        // these calls decides that sequence; nothing in the registry sorts or ranks providers.
        registerFactory(com.didi.greatwall.frame.component.handler.ComponentHandler.class, com.didi.greatwall.frame.component.handler.DefaultComponentHandler.class, new Callable<com.didi.greatwall.frame.component.handler.DefaultComponentHandler>() {
            @Override
            public com.didi.greatwall.frame.component.handler.DefaultComponentHandler call() throws Exception {
                return new com.didi.greatwall.frame.component.handler.DefaultComponentHandler();
            }
        });

        registerFactory(com.didi.greatwall.frame.component.handler.ComponentHandler.class, ResultComponentHandler.class, new Callable<ResultComponentHandler>() {
            @Override
            public ResultComponentHandler call() throws Exception {
                return new ResultComponentHandler();
            }
        });

        registerFactory(com.didi.greatwall.frame.component.handler.ComponentHandler.class, ExitComponentHandler.class, new Callable<ExitComponentHandler>() {
            @Override
            public ExitComponentHandler call() throws Exception {
                return new ExitComponentHandler();
            }
        });

        // StartComponentHandler is registered fourth, so it is the last element when the
        // ComponentHandler set is iterated.
        registerFactory(com.didi.greatwall.frame.component.handler.ComponentHandler.class, StartComponentHandler.class, new Callable<StartComponentHandler>() {
            @Override
            public StartComponentHandler call() throws Exception {
                return new StartComponentHandler();
            }
        });

        // Two ComponentLoader providers, LocalComponentLoader then RemoteComponentLoader, in that
        // iteration order. Each has its own factory entry, because the two classes differ.
        registerFactory(com.didi.greatwall.frame.component.loader.ComponentLoader.class, com.didi.greatwall.frame.component.local.LocalComponentLoader.class, new Callable<com.didi.greatwall.frame.component.local.LocalComponentLoader>() {
            @Override
            public com.didi.greatwall.frame.component.local.LocalComponentLoader call() throws Exception {
                return new com.didi.greatwall.frame.component.local.LocalComponentLoader();
            }
        });

        registerFactory(com.didi.greatwall.frame.component.loader.ComponentLoader.class, com.didi.greatwall.frame.component.remote.RemoteComponentLoader.class, new Callable<com.didi.greatwall.frame.component.remote.RemoteComponentLoader>() {
            @Override
            public com.didi.greatwall.frame.component.remote.RemoteComponentLoader call() throws Exception {
                return new com.didi.greatwall.frame.component.remote.RemoteComponentLoader();
            }
        });

        // Seven ProcedureStep providers are registered as InitStep, CheckStep, LoadStep,
        // PrepareStep, ExecuteStep, ReportStep, FinishStep. getProviders(ProcedureStep.class)
        // iterates them in exactly this order, so reordering these calls reorders the returned
        // set. The first call finds no set for ProcedureStep and starts one; the next six extend
        // it.
        registerFactory(ProcedureStep.class, com.didi.greatwall.frame.component.step.InitStep.class, new Callable<com.didi.greatwall.frame.component.step.InitStep>() {
            @Override
            public com.didi.greatwall.frame.component.step.InitStep call() throws Exception {
                return new com.didi.greatwall.frame.component.step.InitStep();
            }
        });

        registerFactory(ProcedureStep.class, com.didi.greatwall.frame.component.step.CheckStep.class, new Callable<com.didi.greatwall.frame.component.step.CheckStep>() {
            @Override
            public com.didi.greatwall.frame.component.step.CheckStep call() throws Exception {
                return new com.didi.greatwall.frame.component.step.CheckStep();
            }
        });

        registerFactory(ProcedureStep.class, com.didi.greatwall.frame.component.step.LoadStep.class, new Callable<com.didi.greatwall.frame.component.step.LoadStep>() {
            @Override
            public com.didi.greatwall.frame.component.step.LoadStep call() throws Exception {
                return new com.didi.greatwall.frame.component.step.LoadStep();
            }
        });

        registerFactory(ProcedureStep.class, com.didi.greatwall.frame.component.step.PrepareStep.class, new Callable<com.didi.greatwall.frame.component.step.PrepareStep>() {
            @Override
            public com.didi.greatwall.frame.component.step.PrepareStep call() throws Exception {
                return new com.didi.greatwall.frame.component.step.PrepareStep();
            }
        });

        registerFactory(ProcedureStep.class, ExecuteStep.class, new Callable<ExecuteStep>() {
            @Override
            public ExecuteStep call() throws Exception {
                return new ExecuteStep();
            }
        });

        registerFactory(ProcedureStep.class, ReportStep.class, new Callable<ReportStep>() {
            @Override
            public ReportStep call() throws Exception {
                return new ReportStep();
            }
        });

        // FinishStep is the seventh and last ProcedureStep. At this point the ProcedureStep set
        // holds 7 classes and the factories map has 7 matching entries.
        registerFactory(ProcedureStep.class, FinishStep.class, new Callable<FinishStep>() {
            @Override
            public FinishStep call() throws Exception {
                return new FinishStep();
            }
        });

        // Eleven GreatWallComponent providers run from here to ResultComponent: GodComponent,
        // God2020Component, DiFaceComponent, CarFaceComponent, ActivityComponent,
        // GreatWallNativeProcedureComponent, GreatWallWebComponent, BridgeComponent, PreComponent,
        // ProgressComponent, ResultComponent. Each is a different class, so each gets its own
        // factory entry and none overwrites another.
        registerFactory(GreatWallComponent.class, com.didi.safety.god.component.GodComponent.class, new Callable<com.didi.safety.god.component.GodComponent>() {
            @Override
            public com.didi.safety.god.component.GodComponent call() throws Exception {
                return new com.didi.safety.god.component.GodComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didi.safety.god2020.component.God2020Component.class, new Callable<com.didi.safety.god2020.component.God2020Component>() {
            @Override
            public com.didi.safety.god2020.component.God2020Component call() throws Exception {
                return new com.didi.safety.god2020.component.God2020Component();
            }
        });

        registerFactory(GreatWallComponent.class, com.didichuxing.diface.component.DiFaceComponent.class, new Callable<com.didichuxing.diface.component.DiFaceComponent>() {
            @Override
            public com.didichuxing.diface.component.DiFaceComponent call() throws Exception {
                return new com.didichuxing.diface.component.DiFaceComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didichuxing.carface.component.CarFaceComponent.class, new Callable<com.didichuxing.carface.component.CarFaceComponent>() {
            @Override
            public com.didichuxing.carface.component.CarFaceComponent call() throws Exception {
                return new com.didichuxing.carface.component.CarFaceComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didi.greatwall.frame.component.act.ActivityComponent.class, new Callable<com.didi.greatwall.frame.component.act.ActivityComponent>() {
            @Override
            public com.didi.greatwall.frame.component.act.ActivityComponent call() throws Exception {
                return new com.didi.greatwall.frame.component.act.ActivityComponent();
            }
        });

        registerFactory(GreatWallComponent.class, GreatWallNativeProcedureComponent.class, new Callable<GreatWallNativeProcedureComponent>() {
            @Override
            public GreatWallNativeProcedureComponent call() throws Exception {
                return new GreatWallNativeProcedureComponent();
            }
        });

        registerFactory(GreatWallComponent.class, GreatWallWebComponent.class, new Callable<GreatWallWebComponent>() {
            @Override
            public GreatWallWebComponent call() throws Exception {
                return new GreatWallWebComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didi.greatwall.frame.component.bridge.BridgeComponent.class, new Callable<com.didi.greatwall.frame.component.bridge.BridgeComponent>() {
            @Override
            public com.didi.greatwall.frame.component.bridge.BridgeComponent call() throws Exception {
                return new com.didi.greatwall.frame.component.bridge.BridgeComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didi.greatwall.frame.component.pre.PreComponent.class, new Callable<com.didi.greatwall.frame.component.pre.PreComponent>() {
            @Override
            public com.didi.greatwall.frame.component.pre.PreComponent call() throws Exception {
                return new com.didi.greatwall.frame.component.pre.PreComponent();
            }
        });

        registerFactory(GreatWallComponent.class, com.didi.greatwall.frame.component.progress.ProgressComponent.class, new Callable<com.didi.greatwall.frame.component.progress.ProgressComponent>() {
            @Override
            public com.didi.greatwall.frame.component.progress.ProgressComponent call() throws Exception {
                return new com.didi.greatwall.frame.component.progress.ProgressComponent();
            }
        });

        // ResultComponent closes the GreatWallComponent group at eleven entries. It is a different
        // class from ResultComponentHandler above, so their two factory entries do not collide
        // even though both relate to results.
        registerFactory(GreatWallComponent.class, com.didi.greatwall.frame.component.result.ResultComponent.class, new Callable<com.didi.greatwall.frame.component.result.ResultComponent>() {
            @Override
            public com.didi.greatwall.frame.component.result.ResultComponent call() throws Exception {
                return new com.didi.greatwall.frame.component.result.ResultComponent();
            }
        });

        // From here through BroadOrderServiceProvider, every service except
        // ApplicationLifecycleListener gets exactly one built-in provider, so getProviders returns
        // a one-element set for each. Fully qualified names stand in for imports in many of these
        // calls, which has no effect on the binding.
        registerFactory(com.didi.map.sdk.assistant.base.AssistantProvider.class, com.didi.nav.sdk.common.assistant.AssistantProviderImpl.class, new Callable<com.didi.nav.sdk.common.assistant.AssistantProviderImpl>() {
            @Override
            public com.didi.nav.sdk.common.assistant.AssistantProviderImpl call() throws Exception {
                return new com.didi.nav.sdk.common.assistant.AssistantProviderImpl();
            }
        });

        registerFactory(com.didi.nav.driving.sdk.spi.NaviConfigProvider.class, com.didi.sdk.foundation.map.navi.NaviConfigProviderImpl.class, new Callable<com.didi.sdk.foundation.map.navi.NaviConfigProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.map.navi.NaviConfigProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.map.navi.NaviConfigProviderImpl();
            }
        });

        registerFactory(com.didi.nav.driving.sdk.spi.NaviEventProvider.class, com.didi.sdk.foundation.map.navi.NaviEventProviderImpl.class, new Callable<com.didi.sdk.foundation.map.navi.NaviEventProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.map.navi.NaviEventProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.map.navi.NaviEventProviderImpl();
            }
        });

        registerFactory(com.didi.nav.sdk.common.provider.TtsBroadcastProvider.class, com.didi.sdk.foundation.map.navi.TtsBroadcastProviderImpl.class, new Callable<com.didi.sdk.foundation.map.navi.TtsBroadcastProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.map.navi.TtsBroadcastProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.map.navi.TtsBroadcastProviderImpl();
            }
        });

        registerFactory(com.didi.onekeyshare.callback.ShareCallbackHandler.class, com.didi.onekeyshare.callback.DefaultShareCallbackHandler.class, new Callable<com.didi.onekeyshare.callback.DefaultShareCallbackHandler>() {
            @Override
            public com.didi.onekeyshare.callback.DefaultShareCallbackHandler call() throws Exception {
                return new com.didi.onekeyshare.callback.DefaultShareCallbackHandler();
            }
        });

        registerFactory(com.didi.sdk.audiorecorder.AudioRecorderSpi.class, com.didi.sdk.business.audiorecorder.recorder.impl.AudioRecorderConfig.class, new Callable<com.didi.sdk.business.audiorecorder.recorder.impl.AudioRecorderConfig>() {
            @Override
            public com.didi.sdk.business.audiorecorder.recorder.impl.AudioRecorderConfig call() throws Exception {
                return new com.didi.sdk.business.audiorecorder.recorder.impl.AudioRecorderConfig();
            }
        });

        registerFactory(com.didi.sdk.business.api.ActivityRouterServiceProvider.class, com.peltelin.driver.provider.ActivityRouter.class, new Callable<com.peltelin.driver.provider.ActivityRouter>() {
            @Override
            public com.peltelin.driver.provider.ActivityRouter call() throws Exception {
                return new com.peltelin.driver.provider.ActivityRouter();
            }
        });

        // AppInfo and AppInfoService are separate keys with separate providers, AppInfoProvider
        // and AppInfoProvider2. Neither set contains the other's provider, and
        // getProviders(AppInfo.class) returns only AppInfoProvider.
        registerFactory(com.didi.sdk.business.api.AppInfo.class, com.peltelin.driver.provider.AppInfoProvider.class, new Callable<com.peltelin.driver.provider.AppInfoProvider>() {
            @Override
            public com.peltelin.driver.provider.AppInfoProvider call() throws Exception {
                return new com.peltelin.driver.provider.AppInfoProvider();
            }
        });

        registerFactory(com.didi.sdk.business.api.AppInfoService.class, com.peltelin.driver.provider.AppInfoProvider2.class, new Callable<com.peltelin.driver.provider.AppInfoProvider2>() {
            @Override
            public com.peltelin.driver.provider.AppInfoProvider2 call() throws Exception {
                return new com.peltelin.driver.provider.AppInfoProvider2();
            }
        });

        registerFactory(com.didi.sdk.business.api.AppLifecycleServiceProvider.class, com.peltelin.driver.provider.AppLifecycleProvider.class, new Callable<com.peltelin.driver.provider.AppLifecycleProvider>() {
            @Override
            public com.peltelin.driver.provider.AppLifecycleProvider call() throws Exception {
                return new com.peltelin.driver.provider.AppLifecycleProvider();
            }
        });

        registerFactory(com.didi.sdk.business.api.UpgradeServiceProvider.class, com.didi.sdk.business.upgrade.UpgradeServiceProviderImpl.class, new Callable<com.didi.sdk.business.upgrade.UpgradeServiceProviderImpl>() {
            @Override
            public com.didi.sdk.business.upgrade.UpgradeServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.business.upgrade.UpgradeServiceProviderImpl();
            }
        });

        // Five ApplicationLifecycleListener providers are kept in this registration order.
        registerFactory(ApplicationLifecycleListener.class, ToastInitCallbacks.class, new Callable<ToastInitCallbacks>() {
            @Override
            public ToastInitCallbacks call() throws Exception {
                return new ToastInitCallbacks();
            }
        });

        // ExtendedApplicationLifecycleListener is second in the ApplicationLifecycleListener set,
        // after ToastInitCallbacks. DriverLoginApplicationLifecycleListener,
        // DriverApplicationDelegate and HybridApplicationLifecycleListener follow in the order
        // written.
        registerFactory(ApplicationLifecycleListener.class, ExtendedApplicationLifecycleListener.class, new Callable<ExtendedApplicationLifecycleListener>() {
            @Override
            public ExtendedApplicationLifecycleListener call() throws Exception {
                return new ExtendedApplicationLifecycleListener();
            }
        });

        registerFactory(ApplicationLifecycleListener.class, DriverLoginApplicationLifecycleListener.class, new Callable<DriverLoginApplicationLifecycleListener>() {
            @Override
            public DriverLoginApplicationLifecycleListener call() throws Exception {
                return new DriverLoginApplicationLifecycleListener();
            }
        });

        registerFactory(ApplicationLifecycleListener.class, DriverApplicationDelegate.class, new Callable<DriverApplicationDelegate>() {
            @Override
            public DriverApplicationDelegate call() throws Exception {
                return new DriverApplicationDelegate();
            }
        });

        // HybridApplicationLifecycleListener is the fifth and last ApplicationLifecycleListener
        // provider, so the set for that service has size 5 after this call.
        registerFactory(ApplicationLifecycleListener.class, com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener.class, new Callable<com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener>() {
            @Override
            public com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener call() throws Exception {
                return new com.didi.sdk.foundation.hybrid.HybridApplicationLifecycleListener();
            }
        });

        registerFactory(AssistantWindowServiceProvider.class, com.didi.sdk.business.assistantwindow.AssistantWindowProxy.class, new Callable<com.didi.sdk.business.assistantwindow.AssistantWindowProxy>() {
            @Override
            public com.didi.sdk.business.assistantwindow.AssistantWindowProxy call() throws Exception {
                return new com.didi.sdk.business.assistantwindow.AssistantWindowProxy();
            }
        });

        // ConfigServiceProvider and its nested ConfigServiceProvider.Share.ShareConfigProvider are
        // separate Class keys. getProviders(ConfigServiceProvider.class) therefore returns only
        // ConfigServiceProviderImpl and never ShareConfigProviderImpl.
        registerFactory(ConfigServiceProvider.class, com.didi.sdk.business.config.ConfigServiceProviderImpl.class, new Callable<com.didi.sdk.business.config.ConfigServiceProviderImpl>() {
            @Override
            public com.didi.sdk.business.config.ConfigServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.business.config.ConfigServiceProviderImpl();
            }
        });

        registerFactory(ConfigServiceProvider.Share.ShareConfigProvider.class, com.didi.sdk.foundation.share.ShareConfigProviderImpl.class, new Callable<com.didi.sdk.foundation.share.ShareConfigProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.share.ShareConfigProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.share.ShareConfigProviderImpl();
            }
        });

        registerFactory(DriverServiceProvider.class, com.peltelin.driver.provider.DriverServiceProviderImpl.class, new Callable<com.peltelin.driver.provider.DriverServiceProviderImpl>() {
            @Override
            public com.peltelin.driver.provider.DriverServiceProviderImpl call() throws Exception {
                return new com.peltelin.driver.provider.DriverServiceProviderImpl();
            }
        });

        registerFactory(EnvServiceProvider.class, com.peltelin.driver.provider.EnvServiceProviderImpl.class, new Callable<com.peltelin.driver.provider.EnvServiceProviderImpl>() {
            @Override
            public com.peltelin.driver.provider.EnvServiceProviderImpl call() throws Exception {
                return new com.peltelin.driver.provider.EnvServiceProviderImpl();
            }
        });

        registerFactory(DialogServiceProvider.class, com.didi.sdk.business.view.dialog.DialogServiceProviderImpl.class, new Callable<com.didi.sdk.business.view.dialog.DialogServiceProviderImpl>() {
            @Override
            public com.didi.sdk.business.view.dialog.DialogServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.business.view.dialog.DialogServiceProviderImpl();
            }
        });

        // The key is LoginStateSource, so only a lookup by that exact interface finds
        // DriverInfoServiceProviderImpl. The map matches keys by Class equality and does not
        // search supertypes or subtypes.
        registerFactory(LoginStateSource.class, DriverInfoServiceProviderImpl.class, new Callable<DriverInfoServiceProviderImpl>() {
            @Override
            public DriverInfoServiceProviderImpl call() throws Exception {
                return new DriverInfoServiceProviderImpl();
            }
        });

        registerFactory(FaceServiceProvider.class, com.didi.sdk.foundation.face.FaceVerifyServiceImpl.class, new Callable<com.didi.sdk.foundation.face.FaceVerifyServiceImpl>() {
            @Override
            public com.didi.sdk.foundation.face.FaceVerifyServiceImpl call() throws Exception {
                return new com.didi.sdk.foundation.face.FaceVerifyServiceImpl();
            }
        });

        registerFactory(IMServiceProvider.class, com.didi.sdk.foundation.im.IMServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.im.IMServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.im.IMServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.im.IMServiceProviderImpl();
            }
        });

        registerFactory(Cache.class, com.didi.sdk.foundation.storage.StorageCache.class, new Callable<com.didi.sdk.foundation.storage.StorageCache>() {
            @Override
            public com.didi.sdk.foundation.storage.StorageCache call() throws Exception {
                return new com.didi.sdk.foundation.storage.StorageCache();
            }
        });

        registerFactory(LocationReportCallback.class, com.didi.sdk.business.location_report.LocationReportService.class, new Callable<com.didi.sdk.business.location_report.LocationReportService>() {
            @Override
            public com.didi.sdk.business.location_report.LocationReportService call() throws Exception {
                return new com.didi.sdk.business.location_report.LocationReportService();
            }
        });

        // LocationService is bound to LocationServiceProvider, while the nested
        // LocationServiceProvider.LifecycleListener below gets its own key and its own provider.
        // The nested LocationService.AuditListener registered later under OnStartPushListener is a
        // different class from LocationService, so its factory does not replace this one.
        registerFactory(LocationServiceProvider.class, com.didi.sdk.foundation.location.LocationService.class, new Callable<com.didi.sdk.foundation.location.LocationService>() {
            @Override
            public com.didi.sdk.foundation.location.LocationService call() throws Exception {
                return new com.didi.sdk.foundation.location.LocationService();
            }
        });

        registerFactory(LocationServiceProvider.LifecycleListener.class, com.didi.sdk.business.location_report.db.TrackManager.DelayedStateListener.class, new Callable<com.didi.sdk.business.location_report.db.TrackManager.DelayedStateListener>() {
            @Override
            public com.didi.sdk.business.location_report.db.TrackManager.DelayedStateListener call() throws Exception {
                return new com.didi.sdk.business.location_report.db.TrackManager.DelayedStateListener();
            }
        });

        registerFactory(LoggerI.class, com.didi.sdk.foundation.logger.LoggerServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.logger.LoggerServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.logger.LoggerServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.logger.LoggerServiceProviderImpl();
            }
        });

        registerFactory(MapServiceProvider.class, com.didi.sdk.foundation.map.MapServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.map.MapServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.map.MapServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.map.MapServiceProviderImpl();
            }
        });

        registerFactory(ModeSettingsService.class, com.didi.sdk.business.modesettings.ModeSettingsController.class, new Callable<com.didi.sdk.business.modesettings.ModeSettingsController>() {
            @Override
            public com.didi.sdk.business.modesettings.ModeSettingsController call() throws Exception {
                return new com.didi.sdk.business.modesettings.ModeSettingsController();
            }
        });

        registerFactory(ModifyDestinationFeature.class, com.peltelin.driver.order_serving.modifydestination.ModifyDestinationFeatureImpl.class, new Callable<com.peltelin.driver.order_serving.modifydestination.ModifyDestinationFeatureImpl>() {
            @Override
            public com.peltelin.driver.order_serving.modifydestination.ModifyDestinationFeatureImpl call() throws Exception {
                return new com.peltelin.driver.order_serving.modifydestination.ModifyDestinationFeatureImpl();
            }
        });

        registerFactory(MsgAudioPlayerServiceProvider.class, com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayerServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayerServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayerServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayerServiceProviderImpl();
            }
        });

        registerFactory(OnlineStateServiceProvider.class, OnlineStateServiceProviderImpl.class, new Callable<OnlineStateServiceProviderImpl>() {
            @Override
            public OnlineStateServiceProviderImpl call() throws Exception {
                return new OnlineStateServiceProviderImpl();
            }
        });

        registerFactory(PageJumpService.class, com.peltelin.driver.provider.PageJumpProvider.class, new Callable<com.peltelin.driver.provider.PageJumpProvider>() {
            @Override
            public com.peltelin.driver.provider.PageJumpProvider call() throws Exception {
                return new com.peltelin.driver.provider.PageJumpProvider();
            }
        });

        registerFactory(com.didi.sdk.business.api.PageNavigator.class, com.peltelin.driver.provider.PageNavigatorImpl.class, new Callable<com.peltelin.driver.provider.PageNavigatorImpl>() {
            @Override
            public com.peltelin.driver.provider.PageNavigatorImpl call() throws Exception {
                return new com.peltelin.driver.provider.PageNavigatorImpl();
            }
        });

        registerFactory(PayServiceProvider.class, com.didi.sdk.foundation.pay.PayServiceImpl.class, new Callable<com.didi.sdk.foundation.pay.PayServiceImpl>() {
            @Override
            public com.didi.sdk.foundation.pay.PayServiceImpl call() throws Exception {
                return new com.didi.sdk.foundation.pay.PayServiceImpl();
            }
        });

        registerFactory(PermissionServiceProvider.class, com.didi.sdk.foundation.permission.PermissionServiceImpl.class, new Callable<com.didi.sdk.foundation.permission.PermissionServiceImpl>() {
            @Override
            public com.didi.sdk.foundation.permission.PermissionServiceImpl call() throws Exception {
                return new com.didi.sdk.foundation.permission.PermissionServiceImpl();
            }
        });

        registerFactory(UrlInterceptor.class, com.peltelin.driver.other.privacy.PrivacyUrlHandler.class, new Callable<com.peltelin.driver.other.privacy.PrivacyUrlHandler>() {
            @Override
            public com.peltelin.driver.other.privacy.PrivacyUrlHandler call() throws Exception {
                return new com.peltelin.driver.other.privacy.PrivacyUrlHandler();
            }
        });

        registerFactory(RecordServiceProvider.class, com.didi.sdk.business.audiorecorder.RecordServiceImpl.class, new Callable<com.didi.sdk.business.audiorecorder.RecordServiceImpl>() {
            @Override
            public com.didi.sdk.business.audiorecorder.RecordServiceImpl call() throws Exception {
                return new com.didi.sdk.business.audiorecorder.RecordServiceImpl();
            }
        });

        registerFactory(RouterServiceProvider.class, com.peltelin.driver.provider.DriverRouterProvider.class, new Callable<com.peltelin.driver.provider.DriverRouterProvider>() {
            @Override
            public com.peltelin.driver.provider.DriverRouterProvider call() throws Exception {
                return new com.peltelin.driver.provider.DriverRouterProvider();
            }
        });

        registerFactory(SecurityReportServiceProvider.class, com.didi.sdk.business.securityreport.SecurityReportBridge.class, new Callable<com.didi.sdk.business.securityreport.SecurityReportBridge>() {
            @Override
            public com.didi.sdk.business.securityreport.SecurityReportBridge call() throws Exception {
                return new com.didi.sdk.business.securityreport.SecurityReportBridge();
            }
        });

        registerFactory(ShareServiceProvider.class, com.didi.sdk.foundation.share.ShareServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.share.ShareServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.share.ShareServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.share.ShareServiceProviderImpl();
            }
        });

        registerFactory(TtsServiceProvider.class, com.didi.sdk.foundation.tts.TtsServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.tts.TtsServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.tts.TtsServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.tts.TtsServiceProviderImpl();
            }
        });

        registerFactory(ToastServiceProvider.class, com.didi.sdk.business.view.toast.ToastServiceProviderImpl.class, new Callable<com.didi.sdk.business.view.toast.ToastServiceProviderImpl>() {
            @Override
            public com.didi.sdk.business.view.toast.ToastServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.business.view.toast.ToastServiceProviderImpl();
            }
        });

        registerFactory(ApolloService.class, com.didi.sdk.foundation.apollo.ApolloServiceImpl.class, new Callable<com.didi.sdk.foundation.apollo.ApolloServiceImpl>() {
            @Override
            public com.didi.sdk.foundation.apollo.ApolloServiceImpl call() throws Exception {
                return new com.didi.sdk.foundation.apollo.ApolloServiceImpl();
            }
        });

        registerFactory(UserServiceProvider.class, com.peltelin.driver.provider.UserServiceProviderImpl.class, new Callable<com.peltelin.driver.provider.UserServiceProviderImpl>() {
            @Override
            public com.peltelin.driver.provider.UserServiceProviderImpl call() throws Exception {
                return new com.peltelin.driver.provider.UserServiceProviderImpl();
            }
        });

        registerFactory(WebServiceProvider.class, com.didi.sdk.foundation.hybrid.WebServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.hybrid.WebServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.hybrid.WebServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.hybrid.WebServiceProviderImpl();
            }
        });

        registerFactory(BroadOrderServiceProvider.class, com.didi.sdk.business.broadorder.BroadOrderServiceProviderImpl.class, new Callable<com.didi.sdk.business.broadorder.BroadOrderServiceProviderImpl>() {
            @Override
            public com.didi.sdk.business.broadorder.BroadOrderServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.business.broadorder.BroadOrderServiceProviderImpl();
            }
        });

        // Three DriverOrderFilter providers are iterated as CallFilter, ManualStatusFilter,
        // CollectStatusFilter. The third comes from a different package than the first two; the
        // set mixes them freely, since only the Class key and the insertion order matter.
        registerFactory(com.didi.sdk.business.api.broadorder.DriverOrderFilter.class, com.didi.sdk.business.broadorder.filter.CallFilter.class, new Callable<com.didi.sdk.business.broadorder.filter.CallFilter>() {
            @Override
            public com.didi.sdk.business.broadorder.filter.CallFilter call() throws Exception {
                return new com.didi.sdk.business.broadorder.filter.CallFilter();
            }
        });

        registerFactory(com.didi.sdk.business.api.broadorder.DriverOrderFilter.class, com.didi.sdk.business.broadorder.filter.ManualStatusFilter.class, new Callable<com.didi.sdk.business.broadorder.filter.ManualStatusFilter>() {
            @Override
            public com.didi.sdk.business.broadorder.filter.ManualStatusFilter call() throws Exception {
                return new com.didi.sdk.business.broadorder.filter.ManualStatusFilter();
            }
        });

        registerFactory(com.didi.sdk.business.api.broadorder.DriverOrderFilter.class, com.didi.sdk.business.location_report.filter.CollectStatusFilter.class, new Callable<com.didi.sdk.business.location_report.filter.CollectStatusFilter>() {
            @Override
            public com.didi.sdk.business.location_report.filter.CollectStatusFilter call() throws Exception {
                return new com.didi.sdk.business.location_report.filter.CollectStatusFilter();
            }
        });

        registerFactory(OrderSelectorServiceProvider.class, OrderSelectorProviderImpl.class, new Callable<OrderSelectorProviderImpl>() {
            @Override
            public OrderSelectorProviderImpl call() throws Exception {
                return new OrderSelectorProviderImpl();
            }
        });

        // Five CommonDiPushListener providers are registered in this order: BroadOrderConfig,
        // DestinationChangedListener, DestinationConfirmListener,
        // OrderCancelManager.PassengerCancelListener, StatusDataManager.PushMessageSender. The
        // last two are nested classes, and new Outer.Inner() with no enclosing instance compiles
        // only because they need no outer object to construct.
        registerFactory(com.didi.sdk.business.api.push.CommonDiPushListener.class, com.didi.sdk.business.config.push.BroadOrderConfig.class, new Callable<com.didi.sdk.business.config.push.BroadOrderConfig>() {
            @Override
            public com.didi.sdk.business.config.push.BroadOrderConfig call() throws Exception {
                return new com.didi.sdk.business.config.push.BroadOrderConfig();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.CommonDiPushListener.class, com.peltelin.driver.order_serving.modifydestination.push.DestinationChangedListener.class, new Callable<com.peltelin.driver.order_serving.modifydestination.push.DestinationChangedListener>() {
            @Override
            public com.peltelin.driver.order_serving.modifydestination.push.DestinationChangedListener call() throws Exception {
                return new com.peltelin.driver.order_serving.modifydestination.push.DestinationChangedListener();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.CommonDiPushListener.class, com.peltelin.driver.order_serving.modifydestination.push.DestinationConfirmListener.class, new Callable<com.peltelin.driver.order_serving.modifydestination.push.DestinationConfirmListener>() {
            @Override
            public com.peltelin.driver.order_serving.modifydestination.push.DestinationConfirmListener call() throws Exception {
                return new com.peltelin.driver.order_serving.modifydestination.push.DestinationConfirmListener();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.CommonDiPushListener.class, com.peltelin.driver.order_serving.cancel.OrderCancelManager.PassengerCancelListener.class, new Callable<com.peltelin.driver.order_serving.cancel.OrderCancelManager.PassengerCancelListener>() {
            @Override
            public com.peltelin.driver.order_serving.cancel.OrderCancelManager.PassengerCancelListener call() throws Exception {
                return new com.peltelin.driver.order_serving.cancel.OrderCancelManager.PassengerCancelListener();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.CommonDiPushListener.class, com.peltelin.driver.order_serving.serving.component.statusbar.model.data.StatusDataManager.PushMessageSender.class, new Callable<com.peltelin.driver.order_serving.serving.component.statusbar.model.data.StatusDataManager.PushMessageSender>() {
            @Override
            public com.peltelin.driver.order_serving.serving.component.statusbar.model.data.StatusDataManager.PushMessageSender call() throws Exception {
                return new com.peltelin.driver.order_serving.serving.component.statusbar.model.data.StatusDataManager.PushMessageSender();
            }
        });

        // Three DmcDiPushListener providers follow: HhRecordMsgReceiver, RecordMsgReceiver,
        // HomeMsgPushHandler. DmcDiPushListener is a different key from CommonDiPushListener and
        // DiPushListener, so none of these appears in those services' sets.
        registerFactory(com.didi.sdk.business.api.push.DmcDiPushListener.class, com.didi.sdk.business.audiorecorder.push.HhRecordMsgReceiver.class, new Callable<com.didi.sdk.business.audiorecorder.push.HhRecordMsgReceiver>() {
            @Override
            public com.didi.sdk.business.audiorecorder.push.HhRecordMsgReceiver call() throws Exception {
                return new com.didi.sdk.business.audiorecorder.push.HhRecordMsgReceiver();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.DmcDiPushListener.class, com.didi.sdk.business.audiorecorder.push.RecordMsgReceiver.class, new Callable<com.didi.sdk.business.audiorecorder.push.RecordMsgReceiver>() {
            @Override
            public com.didi.sdk.business.audiorecorder.push.RecordMsgReceiver call() throws Exception {
                return new com.didi.sdk.business.audiorecorder.push.RecordMsgReceiver();
            }
        });

        registerFactory(com.didi.sdk.business.api.push.DmcDiPushListener.class, com.peltelin.driver.msg.push.HomeMsgPushHandler.class, new Callable<com.peltelin.driver.msg.push.HomeMsgPushHandler>() {
            @Override
            public com.peltelin.driver.msg.push.HomeMsgPushHandler call() throws Exception {
                return new com.peltelin.driver.msg.push.HomeMsgPushHandler();
            }
        });

        // OnStartPushListener has the nested LocationService.AuditListener as its one built-in
        // provider. It is built with new LocationService.AuditListener(), without a
        // LocationService instance.
        registerFactory(com.didi.sdk.business.api.push.OnStartPushListener.class, com.didi.sdk.foundation.location.LocationService.AuditListener.class, new Callable<com.didi.sdk.foundation.location.LocationService.AuditListener>() {
            @Override
            public com.didi.sdk.foundation.location.LocationService.AuditListener call() throws Exception {
                return new com.didi.sdk.foundation.location.LocationService.AuditListener();
            }
        });

        // BusinessApi is the key here, so PushServiceProviderImpl is found only through
        // getProviders(BusinessApi.class).
        registerFactory(com.didi.sdk.business.api.push.BusinessApi.class, com.didi.sdk.foundation.push.PushServiceProviderImpl.class, new Callable<com.didi.sdk.foundation.push.PushServiceProviderImpl>() {
            @Override
            public com.didi.sdk.foundation.push.PushServiceProviderImpl call() throws Exception {
                return new com.didi.sdk.foundation.push.PushServiceProviderImpl();
            }
        });

        registerFactory(com.didi.sdk.business.api.serving.ServingServiceProvider.class, com.peltelin.driver.provider.ServingServiceProviderImpl.class, new Callable<com.peltelin.driver.provider.ServingServiceProviderImpl>() {
            @Override
            public com.peltelin.driver.provider.ServingServiceProviderImpl call() throws Exception {
                return new com.peltelin.driver.provider.ServingServiceProviderImpl();
            }
        });

        registerFactory(com.didi.sdk.business.location_report.upload.LocationReportModule.class, com.didi.sdk.business.location_report.upload.CollectInfoUploadTask.class, new Callable<com.didi.sdk.business.location_report.upload.CollectInfoUploadTask>() {
            @Override
            public com.didi.sdk.business.location_report.upload.CollectInfoUploadTask call() throws Exception {
                return new com.didi.sdk.business.location_report.upload.CollectInfoUploadTask();
            }
        });

        // Four PushComponent providers are iterated as HwPushComponent, MiPushComponent,
        // OppoPushComponent, VivoPushComponent. The blank line inside each anonymous Callable has
        // no effect.
        registerFactory(com.didi.sdk.component.push.PushComponent.class, HwPushComponent.class, new Callable<HwPushComponent>() {

            @Override
            public HwPushComponent call() throws Exception {
                return new HwPushComponent();
            }
        });

        registerFactory(com.didi.sdk.component.push.PushComponent.class, MiPushComponent.class, new Callable<MiPushComponent>() {

            @Override
            public MiPushComponent call() throws Exception {
                return new MiPushComponent();
            }
        });

        registerFactory(com.didi.sdk.component.push.PushComponent.class, OppoPushComponent.class, new Callable<OppoPushComponent>() {

            @Override
            public OppoPushComponent call() throws Exception {
                return new OppoPushComponent();
            }
        });

        registerFactory(com.didi.sdk.component.push.PushComponent.class, VivoPushComponent.class, new Callable<VivoPushComponent>() {

            @Override
            public VivoPushComponent call() throws Exception {
                return new VivoPushComponent();
            }
        });

        // PushMessageHandler has one built-in provider, MessageDispatcher.
        registerFactory(com.didi.sdk.component.push.PushMessageHandler.class, com.didi.sdk.messagecenter.dispatcher.MessageDispatcher.class, new Callable<com.didi.sdk.messagecenter.dispatcher.MessageDispatcher>() {
            @Override
            public com.didi.sdk.messagecenter.dispatcher.MessageDispatcher call() throws Exception {
                return new com.didi.sdk.messagecenter.dispatcher.MessageDispatcher();
            }
        });

        // Two ShareComponent providers, LinkShareComponent first and ImageShareComponent second.
        // They are different classes from DefaultShareCallbackHandler, which sits under
        // ShareCallbackHandler.
        registerFactory(com.didi.sdk.component.share.ShareComponent.class, com.didi.onekeyshare.callback.LinkShareComponent.class, new Callable<com.didi.onekeyshare.callback.LinkShareComponent>() {
            @Override
            public com.didi.onekeyshare.callback.LinkShareComponent call() throws Exception {
                return new com.didi.onekeyshare.callback.LinkShareComponent();
            }
        });

        registerFactory(com.didi.sdk.component.share.ShareComponent.class, com.didi.onekeyshare.callback.ImageShareComponent.class, new Callable<com.didi.onekeyshare.callback.ImageShareComponent>() {
            @Override
            public com.didi.onekeyshare.callback.ImageShareComponent call() throws Exception {
                return new com.didi.onekeyshare.callback.ImageShareComponent();
            }
        });

        // Three DataLoader providers are iterated as MessageCenterDataLoader, CommonDataLoader,
        // ApolloDataLoader. Adding another DataLoader through register appends it after
        // ApolloDataLoader.
        registerFactory(com.didi.sdk.data.DataLoader.class, com.didi.sdk.messagecenter.data.MessageCenterDataLoader.class, new Callable<com.didi.sdk.messagecenter.data.MessageCenterDataLoader>() {
            @Override
            public com.didi.sdk.messagecenter.data.MessageCenterDataLoader call() throws Exception {
                return new com.didi.sdk.messagecenter.data.MessageCenterDataLoader();
            }
        });

        registerFactory(com.didi.sdk.data.DataLoader.class, com.didi.sdk.common.CommonDataLoader.class, new Callable<com.didi.sdk.common.CommonDataLoader>() {
            @Override
            public com.didi.sdk.common.CommonDataLoader call() throws Exception {
                return new com.didi.sdk.common.CommonDataLoader();
            }
        });

        registerFactory(com.didi.sdk.data.DataLoader.class, com.didi.sdk.apollo.ApolloDataLoader.class, new Callable<com.didi.sdk.apollo.ApolloDataLoader>() {
            @Override
            public com.didi.sdk.apollo.ApolloDataLoader call() throws Exception {
                return new com.didi.sdk.apollo.ApolloDataLoader();
            }
        });

        registerFactory(com.didi.sdk.foundation.hybrid.HybridProvider.class, com.peltelin.driver.provider.DriverHybridProvider.class, new Callable<com.peltelin.driver.provider.DriverHybridProvider>() {
            @Override
            public com.peltelin.driver.provider.DriverHybridProvider call() throws Exception {
                return new com.peltelin.driver.provider.DriverHybridProvider();
            }
        });

        registerFactory(com.didi.sdk.foundation.net.biz.RequestParamsController.ParamsProvider.class, com.peltelin.driver.provider.RequestParamsProvider.class, new Callable<com.peltelin.driver.provider.RequestParamsProvider>() {
            @Override
            public com.peltelin.driver.provider.RequestParamsProvider call() throws Exception {
                return new com.peltelin.driver.provider.RequestParamsProvider();
            }
        });

        // DiPushListener gets fourteen providers, from NewOrderListener here to
        // RealtimeFeeDiPushListener at the end of the group, kept in the order written. A lookup
        // by DiPushListener.class returns only these fourteen, not the CommonDiPushListener or
        // DmcDiPushListener providers above, since keys must match exactly.
        registerFactory(DiPushListener.class, com.didi.sdk.business.broadorder.push.NewOrderListener.class, new Callable<com.didi.sdk.business.broadorder.push.NewOrderListener>() {
            @Override
            public com.didi.sdk.business.broadorder.push.NewOrderListener call() throws Exception {
                return new com.didi.sdk.business.broadorder.push.NewOrderListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.business.broadorder.push.OrderCancelledListener.class, new Callable<com.didi.sdk.business.broadorder.push.OrderCancelledListener>() {
            @Override
            public com.didi.sdk.business.broadorder.push.OrderCancelledListener call() throws Exception {
                return new com.didi.sdk.business.broadorder.push.OrderCancelledListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.business.broadorder.push.StriveFailedListener.class, new Callable<com.didi.sdk.business.broadorder.push.StriveFailedListener>() {
            @Override
            public com.didi.sdk.business.broadorder.push.StriveFailedListener call() throws Exception {
                return new com.didi.sdk.business.broadorder.push.StriveFailedListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.business.broadorder.push.StriveSucceedListener.class, new Callable<com.didi.sdk.business.broadorder.push.StriveSucceedListener>() {
            @Override
            public com.didi.sdk.business.broadorder.push.StriveSucceedListener call() throws Exception {
                return new com.didi.sdk.business.broadorder.push.StriveSucceedListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.foundation.im.push.IMPushListener.class, new Callable<com.didi.sdk.foundation.im.push.IMPushListener>() {
            @Override
            public com.didi.sdk.foundation.im.push.IMPushListener call() throws Exception {
                return new com.didi.sdk.foundation.im.push.IMPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.foundation.map.MapHelper.MapPushListener.class, new Callable<com.didi.sdk.foundation.map.MapHelper.MapPushListener>() {
            @Override
            public com.didi.sdk.foundation.map.MapHelper.MapPushListener call() throws Exception {
                return new com.didi.sdk.foundation.map.MapHelper.MapPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.didi.sdk.foundation.pay.BusinessPayPushReceiver.class, new Callable<com.didi.sdk.foundation.pay.BusinessPayPushReceiver>() {
            @Override
            public com.didi.sdk.foundation.pay.BusinessPayPushReceiver call() throws Exception {
                return new com.didi.sdk.foundation.pay.BusinessPayPushReceiver();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.OrderMsgPushListener.class, new Callable<com.peltelin.driver.msg.push.OrderMsgPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.OrderMsgPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.OrderMsgPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.SystemMsgPushListener.class, new Callable<com.peltelin.driver.msg.push.SystemMsgPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.SystemMsgPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.SystemMsgPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.NoticeMsgPushListener.class, new Callable<com.peltelin.driver.msg.push.NoticeMsgPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.NoticeMsgPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.NoticeMsgPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.MarketingMsgDiPushListener.class, new Callable<com.peltelin.driver.msg.push.MarketingMsgDiPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.MarketingMsgDiPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.MarketingMsgDiPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.PayMsgDiPushListener.class, new Callable<com.peltelin.driver.msg.push.PayMsgDiPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.PayMsgDiPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.PayMsgDiPushListener();
            }
        });

        registerFactory(DiPushListener.class, com.peltelin.driver.msg.push.RegisterResultDiPushListener.class, new Callable<com.peltelin.driver.msg.push.RegisterResultDiPushListener>() {
            @Override
            public com.peltelin.driver.msg.push.RegisterResultDiPushListener call() throws Exception {
                return new com.peltelin.driver.msg.push.RegisterResultDiPushListener();
            }
        });

        // RealtimeFeeDiPushListener is the fourteenth and last DiPushListener, so the set for that
        // service has size 14 after this call.
        registerFactory(DiPushListener.class, com.peltelin.driver.order_serving.event.RealtimeFeeDiPushListener.class, new Callable<com.peltelin.driver.order_serving.event.RealtimeFeeDiPushListener>() {
            @Override
            public com.peltelin.driver.order_serving.event.RealtimeFeeDiPushListener call() throws Exception {
                return new com.peltelin.driver.order_serving.event.RealtimeFeeDiPushListener();
            }
        });

        // Dns and ISetting, just below, each have one built-in provider: SocketHttpDns and
        // PushDriverSetting.
        registerFactory(Dns.class, SocketHttpDns.class, new Callable<SocketHttpDns>() {
            @Override
            public SocketHttpDns call() throws Exception {
                return new SocketHttpDns();
            }
        });

        registerFactory(ISetting.class, PushDriverSetting.class, new Callable<PushDriverSetting>() {
            @Override
            public PushDriverSetting call() throws Exception {
                return new PushDriverSetting();
            }
        });

        // Four PushConnectionListener providers are iterated as PushInitedListener,
        // PushAuxiliaryController, PushConnectionMonitor, PushReConnectionHandler.
        registerFactory(PushConnectionListener.class, PushInitedListener.class, new Callable<PushInitedListener>() {
            @Override
            public PushInitedListener call() throws Exception {
                return new PushInitedListener();
            }
        });

        registerFactory(PushConnectionListener.class, PushAuxiliaryController.class, new Callable<PushAuxiliaryController>() {
            @Override
            public PushAuxiliaryController call() throws Exception {
                return new PushAuxiliaryController();
            }
        });

        registerFactory(PushConnectionListener.class, PushConnectionMonitor.class, new Callable<PushConnectionMonitor>() {
            @Override
            public PushConnectionMonitor call() throws Exception {
                return new PushConnectionMonitor();
            }
        });

        registerFactory(PushConnectionListener.class, PushReConnectionHandler.class, new Callable<PushReConnectionHandler>() {
            @Override
            public PushReConnectionHandler call() throws Exception {
                return new PushReConnectionHandler();
            }
        });

        // PushReceiveListener has MsgGateUpload as its one built-in provider.
        registerFactory(PushReceiveListener.class, com.didi.sdk.foundation.push.didi.api.MsgGateUpload.class, new Callable<com.didi.sdk.foundation.push.didi.api.MsgGateUpload>() {
            @Override
            public com.didi.sdk.foundation.push.didi.api.MsgGateUpload call() throws Exception {
                return new com.didi.sdk.foundation.push.didi.api.MsgGateUpload();
            }
        });

        // Three LogEventListener providers are iterated as LogEventStateHandler, LogEventHandler,
        // LogUploadHandler.
        registerFactory(LogEventListener.class, LogEventStateHandler.class, new Callable<LogEventStateHandler>() {
            @Override
            public LogEventStateHandler call() throws Exception {
                return new LogEventStateHandler();
            }
        });

        registerFactory(LogEventListener.class, LogEventHandler.class, new Callable<LogEventHandler>() {
            @Override
            public LogEventHandler call() throws Exception {
                return new LogEventHandler();
            }
        });

        // This call first creates LogUploadHandler's entry in the factories map, which the
        // LogupBindListener registration just below then replaces.
        registerFactory(LogEventListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });

        // Same provider class under a second service. The LogupBindListener set gains
        // LogUploadHandler, and factories.put replaces the Callable stored for the
        // LogEventListener registration with this one. Both build a new LogUploadHandler, so
        // create gives the same result whichever service led there. A change to one of these two
        // factories would take effect for both services, and only the later one counts.
        registerFactory(LogupBindListener.class, LogUploadHandler.class, new Callable<LogUploadHandler>() {
            @Override
            public LogUploadHandler call() throws Exception {
                return new LogUploadHandler();
            }
        });

        // Five login API interfaces follow, ILoginFunctionApi, ILoginActionApi, ILoginStoreApi,
        // ILoginListenerApi and ILoginConfigApi, and each gets one provider class.
        registerFactory(com.didi.unifylogin.api.ILoginFunctionApi.class, com.didi.unifylogin.api.LoginFunctionApi.class, new Callable<com.didi.unifylogin.api.LoginFunctionApi>() {
            @Override
            public com.didi.unifylogin.api.LoginFunctionApi call() throws Exception {
                return new com.didi.unifylogin.api.LoginFunctionApi();
            }
        });

        registerFactory(com.didi.unifylogin.api.ILoginActionApi.class, com.didi.unifylogin.api.LoginActionApi.class, new Callable<com.didi.unifylogin.api.LoginActionApi>() {
            @Override
            public com.didi.unifylogin.api.LoginActionApi call() throws Exception {
                return new com.didi.unifylogin.api.LoginActionApi();
            }
        });

        registerFactory(com.didi.unifylogin.api.ILoginStoreApi.class, com.didi.unifylogin.api.LoginStoreApi.class, new Callable<com.didi.unifylogin.api.LoginStoreApi>() {
            @Override
            public com.didi.unifylogin.api.LoginStoreApi call() throws Exception {
                return new com.didi.unifylogin.api.LoginStoreApi();
            }
        });

        registerFactory(com.didi.unifylogin.api.ILoginListenerApi.class, com.didi.unifylogin.api.LoginListenerApi.class, new Callable<com.didi.unifylogin.api.LoginListenerApi>() {
            @Override
            public com.didi.unifylogin.api.LoginListenerApi call() throws Exception {
                return new com.didi.unifylogin.api.LoginListenerApi();
            }
        });

        registerFactory(com.didi.unifylogin.api.ILoginConfigApi.class, LoginConfigApi.class, new Callable<LoginConfigApi>() {
            @Override
            public LoginConfigApi call() throws Exception {
                return new LoginConfigApi();
            }
        });

        // RpcClientFactory has HttpRpcClientFactory as its one built-in provider.
        registerFactory(com.didichuxing.foundation.rpc.RpcClientFactory.class, HttpRpcClientFactory.class, new Callable<HttpRpcClientFactory>() {
            @Override
            public HttpRpcClientFactory call() throws Exception {
                return new HttpRpcClientFactory();
            }
        });

        // Seven RpcInterceptor providers are iterated as RequestParamsResolveInterceptor,
        // AuthInterceptor, NetRequestLogInterceptor, BackgroundNetInterceptor,
        // LoginNetInterceptor, DiChallengeInterceptor, SignInterceptor. Inserting or moving a call
        // here changes the order in which getProviders lists interceptors.
        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, RequestParamsResolveInterceptor.class, new Callable<RequestParamsResolveInterceptor>() {
            @Override
            public RequestParamsResolveInterceptor call() throws Exception {
                return new RequestParamsResolveInterceptor();
            }
        });

        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, AuthInterceptor.class, new Callable<AuthInterceptor>() {
            @Override
            public AuthInterceptor call() throws Exception {
                return new AuthInterceptor();
            }
        });

        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, NetRequestLogInterceptor.class, new Callable<NetRequestLogInterceptor>() {
            @Override
            public NetRequestLogInterceptor call() throws Exception {
                return new NetRequestLogInterceptor();
            }
        });

        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, BackgroundNetInterceptor.class, new Callable<BackgroundNetInterceptor>() {
            @Override
            public BackgroundNetInterceptor call() throws Exception {
                return new BackgroundNetInterceptor();
            }
        });

        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, LoginNetInterceptor.class, new Callable<LoginNetInterceptor>() {
            @Override
            public LoginNetInterceptor call() throws Exception {
                return new LoginNetInterceptor();
            }
        });

        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, DiChallengeInterceptor.class, new Callable<DiChallengeInterceptor>() {
            @Override
            public DiChallengeInterceptor call() throws Exception {
                return new DiChallengeInterceptor();
            }
        });

        // SignInterceptor is the seventh and last RpcInterceptor, so the RpcInterceptor set has
        // size 7 after this call.
        registerFactory(com.didichuxing.foundation.rpc.RpcInterceptor.class, SignInterceptor.class, new Callable<SignInterceptor>() {
            @Override
            public SignInterceptor call() throws Exception {
                return new SignInterceptor();
            }
        });

        // Two Deserializer providers, returned with GsonDeserializer first.
        registerFactory(com.didichuxing.foundation.util.Deserializer.class, com.didichuxing.foundation.gson.GsonDeserializer.class, new Callable<com.didichuxing.foundation.gson.GsonDeserializer>() {
            @Override
            public com.didichuxing.foundation.gson.GsonDeserializer call() throws Exception {
                return new com.didichuxing.foundation.gson.GsonDeserializer();
            }
        });

        // StringDeserializer is the second Deserializer provider, so the Deserializer set has size
        // 2.
        registerFactory(com.didichuxing.foundation.util.Deserializer.class, com.didichuxing.foundation.codec.StringDeserializer.class, new Callable<com.didichuxing.foundation.codec.StringDeserializer>() {
            @Override
            public com.didichuxing.foundation.codec.StringDeserializer call() throws Exception {
                return new com.didichuxing.foundation.codec.StringDeserializer();
            }
        });

        // MapRouterProvider has one built-in provider, MapRouterProviderImpl.
        registerFactory(com.didichuxing.map.maprouter.sdk.base.spi.MapRouterProvider.class, com.didi.nav.sdk.driver.spi.MapRouterProviderImpl.class, new Callable<com.didi.nav.sdk.driver.spi.MapRouterProviderImpl>() {
            @Override
            public com.didi.nav.sdk.driver.spi.MapRouterProviderImpl call() throws Exception {
                return new com.didi.nav.sdk.driver.spi.MapRouterProviderImpl();
            }
        });

        // ToggleService, ConfigService and EventService each get one provider here. This
        // ConfigService is a different key from ConfigServiceProvider earlier, so their sets stay
        // separate.
        registerFactory(com.didichuxing.swarm.toolkit.ToggleService.class, com.didi.sdk.apollo.swarm.ToggleServiceImpl.class, new Callable<com.didi.sdk.apollo.swarm.ToggleServiceImpl>() {
            @Override
            public com.didi.sdk.apollo.swarm.ToggleServiceImpl call() throws Exception {
                return new com.didi.sdk.apollo.swarm.ToggleServiceImpl();
            }
        });

        registerFactory(com.didichuxing.swarm.toolkit.ConfigService.class, com.didi.sdk.apollo.swarm.ConfigServiceImpl.class, new Callable<com.didi.sdk.apollo.swarm.ConfigServiceImpl>() {
            @Override
            public com.didi.sdk.apollo.swarm.ConfigServiceImpl call() throws Exception {
                return new com.didi.sdk.apollo.swarm.ConfigServiceImpl();
            }
        });

        registerFactory(EventService.class, com.didi.sdk.apollo.swarm.EventServiceImpl.class, new Callable<com.didi.sdk.apollo.swarm.EventServiceImpl>() {
            @Override
            public com.didi.sdk.apollo.swarm.EventServiceImpl call() throws Exception {
                return new com.didi.sdk.apollo.swarm.EventServiceImpl();
            }
        });

        // IDomainService is the last built-in binding. All built-in bindings are in place before
        // any call to register can run, because the JVM finishes this initializer before another
        // thread can use the class.
        registerFactory(IDomainService.class, com.didiglobal.domainservice.DomainServiceImpl.class, new Callable<com.didiglobal.domainservice.DomainServiceImpl>() {
            @Override
            public com.didiglobal.domainservice.DomainServiceImpl call() throws Exception {
                return new com.didiglobal.domainservice.DomainServiceImpl();
            }
        });


    }

    /**
     * Unused within this class. Being private, it blocks construction and subclassing from other
     * classes.
     */
    private ServiceRegistry() { }

    /**
     * Adds a provider after class initialization. Unlike the built-in bindings, it stores a
     * reflective factory, so providerClass needs an accessible no-argument constructor. A missing
     * or failing constructor is not detected here; it shows up only as an exception from create.
     * Registering a pair that is already listed keeps the provider's position in the set but
     * replaces its factory with the reflective one.
     */
    public static synchronized <S, P extends S> void register(Class<S> serviceClass,
                                                              final Class<P> providerClass) {
        // A null service class is rejected here. The LinkedHashMap accepts null keys, so without
        // this check it would be stored silently under a null key.
        if (serviceClass == null) {
            throw new IllegalArgumentException("service class is null");
        }
        // A null provider class is rejected here. Otherwise it would enter the service's set, and
        // create would fail later with a NullPointerException when the factory called newInstance
        // on null.
        if (providerClass == null) {
            throw new IllegalArgumentException("provider class is null");
        }
        // The anonymous Callable captures providerClass, which is why that parameter is declared
        // final. The factory is built now but runs only when create is called.
        registerFactory(serviceClass, providerClass, new Callable<P>() {
            @Override
            public P call() throws Exception {
                // Runs on every create, so each call yields a new instance. Class.newInstance
                // throws InstantiationException or IllegalAccessException when the class cannot be
                // built that way, and it passes on any exception from the constructor; all of
                // these leave create through its throws Exception.
                return providerClass.newInstance();
            }
        });
    }

    /**
     * Shared by the static block and register. It appends providerClass to the service's ordered
     * set and maps providerClass to its factory. Because Class<P> and Callable<P> share P, and P
     * extends S, every stored factory produces an instance of its key's type and of the service
     * type. That is what lets getProviders and create cast without a runtime check.
     */
    private static synchronized <S, P extends S> void registerFactory(Class<S> serviceClass,
                                                                      Class<P> providerClass,
                                                                      Callable<P> callable) {
        // For example, the first ProcedureStep call finds nothing here and starts a new set; the
        // following six calls find that set and extend it.
        Set<Class<?>> providerClasses = providers.get(serviceClass);
        // A first registration for a service finds no set. A LinkedHashSet, not a HashSet, is
        // created so iteration follows insertion order.
        if (providerClasses == null) {
            providerClasses = new LinkedHashSet<>();
        }

        // add does nothing when the provider is already in this service's set. A repeat therefore
        // keeps its first position, and the set never holds duplicates.
        providerClasses.add(providerClass);
        // put is needed only when the set is new. For an existing set it stores the same object
        // again, and a LinkedHashMap in its default insertion order keeps the key at its original
        // position.
        providers.put(serviceClass, providerClasses);
        // Runs even when the add above changed nothing, so a repeat registration always replaces
        // the factory while the set stays as it was.
        factories.put(providerClass, callable);
    }

    /**
     * Looks up by exact Class equality and never returns null: an unknown service gives an empty
     * set. The result is a read-only view of the live set, so providers registered later show up
     * in it, and any add or remove on it throws UnsupportedOperationException. For example,
     * getProviders(ProcedureStep.class) returns 7 classes, InitStep first and FinishStep last.
     */
    public static synchronized <S> Set<Class<? extends S>> getProviders(final Class<S> serviceClass) {
        // The stored set is typed Set<Class<?>>, so it is read as a raw Set and handed out under
        // the caller's element type. The P extends S bound in registerFactory is what keeps each
        // element a subtype of S.
        Set providerClasses = providers.get(serviceClass);
        // Collections.emptySet is an immutable shared instance, so the empty case allocates
        // nothing and can't be altered by a caller.
        return providerClasses == null ? Collections.<Class<? extends S>>emptySet()
                : Collections.<Class<? extends S>>unmodifiableSet(providerClasses);
    }

    // Instantiates a provider through the factory registered for it.
    static synchronized <S> S create(Class<? extends S> providerClass) throws Exception {
        // Expects a provider class, not a service class. create(ProcedureStep.class) finds no
        // factory, because factories is keyed by implementing classes; get returns null and
        // calling it throws NullPointerException. The usual sequence is getProviders(service)
        // followed by create for each element. Any exception thrown by the factory propagates
        // unchanged. The cast to S is unchecked at this point; the pairing of Class<P> with
        // Callable<P> in registerFactory is what makes it hold.
        return (S) factories.get(providerClass).call();
    }

}
