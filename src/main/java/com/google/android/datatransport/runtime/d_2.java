/*
 * Builds the data-transport runtime's object graph. The builder b_2 takes the application Context,
 * and build checks that it was set before constructing d_2. The constructor calls d, which wires
 * every provider from those built before it. Providers wrapped in DoubleCheck (executor, backend
 * registry, event store, runtime) cache one instance; the others create a new object on each get.
 * getEventStore and getTransportRuntime read from the cached providers.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

final class d_2 extends TransportRuntimeComponent {
  private Provider<Executor> a;

  private Provider<Context> b;

  private Provider c;

  private Provider d;

  private Provider e;

  private Provider<String> f;

  private Provider<SQLiteEventStore> g;

  private Provider<SchedulerConfig> h;

  private Provider<WorkScheduler> i;

  private Provider<DefaultScheduler> j;

  private Provider<Uploader> k;

  private Provider<WorkInitializer> l;

  private Provider<TransportRuntime> m;

  /**
   * The Context must be set before build; setApplicationContext returns the builder so calls can
   * be chained.
   */
  private static final class b_2 implements TransportRuntimeComponent.Builder {
    private Context a;

    @Override
    public TransportRuntimeComponent build() {
      // Throws if setApplicationContext was never called, so no graph is ever built without a
      // Context.
      Preconditions.checkBuilderRequirement(a, Context.class);
      return new d_2(a);
    }

    @Override
    public b_2 setApplicationContext(Context context) {
      // A null argument is rejected here, at the call, rather than later in build.
      this.a = Preconditions.checkNotNull(context);
      return this;
    }
  }

  /**
   * Order matters: each assignment reads fields set above it. For example, if g were assigned
   * before e, SQLiteEventStore_Factory would capture a null provider and fail when the store is
   * first requested.
   */
  private void d(final Context context) {
    // DoubleCheck caches the first executor, so j, k and l all share it.
    this.a = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    // Every get on b returns this same Context object.
    this.b = InstanceFactory.create(context);
    this.c =
        CreationContextFactory_Factory.create(
            this.b, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
    this.d = DoubleCheck.provider(MetadataBackendRegistry_Factory.create(this.b, this.c));
    this.e =
        SchemaManager_Factory.create(
            this.b,
            EventStoreModule_DbNameFactory.create(),
            EventStoreModule_SchemaVersionFactory.create());
    this.f = EventStoreModule_PackageNameFactory.create(this.b);
    // The single cached SQLiteEventStore is passed, through raw casts, into i, j, k and l,
    // sometimes for several parameters at once. For example, k receives it three times, so all
    // those parameters point to one store.
    this.g =
        DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                EventStoreModule_StoreConfigFactory.create(),
                this.e,
                this.f));
    this.h = SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
    // Not wrapped in DoubleCheck, so each get builds a new WorkScheduler, although all of them
    // share the cached store.
    this.i =
        SchedulingModule_WorkSchedulerFactory.create(
            this.b, (Provider) this.g, this.h, TimeModule_UptimeClockFactory.create());
    this.j =
        DefaultScheduler_Factory.create(
            this.a, this.d, this.i, (Provider) this.g, (Provider) this.g);
    this.k =
        Uploader_Factory.create(
            this.b,
            this.d,
            (Provider) this.g,
            this.i,
            this.a,
            (Provider) this.g,
            TimeModule_EventClockFactory.create(),
            TimeModule_UptimeClockFactory.create(),
            (Provider) this.g);
    this.l = WorkInitializer_Factory.create(this.a, (Provider) this.g, this.i, (Provider) this.g);
    // Cached, so every getTransportRuntime call returns the runtime created on the first request.
    this.m =
        DoubleCheck.provider(
            TransportRuntime_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                (Provider) this.j,
                this.k,
                this.l));
  }

  private d_2(Context context) {

    // Every field is assigned before the constructor returns, so the getters never read an unset
    // provider.
    d(context);
  }

  /**
   * Returns a new, empty builder each time; a Context must be set on it before build.
   */
  public static TransportRuntimeComponent.Builder c() {
    return new b_2();
  }

  @Override
  EventStore getEventStore() {
    // Returns the same store on every call, because g is wrapped in DoubleCheck.
    return g.get();
  }

  @Override
  TransportRuntime getTransportRuntime() {
    return m.get();
  }
}
