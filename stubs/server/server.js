// Stand-in for the agent app's backend (no real server is reachable): the REST endpoints that
// the app's ApiInterface calls, with state in memory seeded from seed.json, and the realtime
// channels through faye (a real Bayeux server) at /faye on the same port.
'use strict';
const http = require('http');
const crypto = require('crypto');
const faye = require('faye');
const seed = require('./seed.json');

const state = {
  agents: seed.agents.map(a => Object.assign({}, a)),
  sessions: Object.fromEntries(seed.agents.map(a => [a.access_token, a.user_id])), // access_token -> user_id
  resetRequests: [],
  errorReports: [],      // what sendError received
  conversations: seed.conversations.map(c => JSON.parse(JSON.stringify(c))),
  plans: JSON.parse(JSON.stringify(seed.plans)),
  agentPlans: [],        // what startAgentPlan recorded
  tags: seed.tags.map(t => Object.assign({}, t)),
  deals: JSON.parse(JSON.stringify(seed.deals)),

};

const bayeux = new faye.NodeAdapter({ mount: '/faye', timeout: 45 });

function agentByToken(params) {
  const id = state.sessions[params.access_token];
  return state.agents.find(a => a.user_id === id);
}

function userData(agent, token) {
  return {
    access_token: token, user_id: agent.user_id, en_user_id: 'en' + agent.user_id,
    full_name: agent.full_name, email: agent.email, phone_number: agent.phone_number,
    online_status: agent.online_status, agent_type: agent.agent_type,
    business_id: seed.business.business_id, business_name: seed.business.business_name,
    app_secret_key: seed.business.app_secret_key, user_channel: 'agent' + agent.user_id,
    tags: state.tags.map(t => Object.assign({ status: 1 }, t)), version: seed.version, date_time: Date.now(),
    business_property: seed.business.business_property, is_video_call_enabled: seed.business.is_video_call_enabled,
    user_properties: { terms_and_conditions: agent.terms_and_conditions, device_logs_interval_mins: seed.business.device_logs_interval_mins },
    expiry_info: agent.expiry_info || null, channel_filter: seed.business.channel_filter, agent_onboarding_complete: agent.agent_onboarding_complete,
    max_file_size: 10485760, turn_credentials: seed.business.turn_credentials,
    analytics_list_data: ['overview', 'agents'].map(name => ({ title: name[0].toUpperCase() + name.slice(1), link: publicUrl + 'analytics/' + name + '?agent=' + agent.user_id })),
  };
}

let nextUserId = Math.max(...state.agents.map(a => a.user_id)) + 1;
const uploads = {};    // file name -> { type, body }
let publicUrl = '';

function newAgent(p, extra) {
  if (!p.email || !p.password || !p.full_name) return err(400, 'Name, email and password are needed');
  if (state.agents.some(a => a.email === p.email)) return err(409, 'An agent with this email already exists');
  const agent = Object.assign({
    user_id: nextUserId++, email: p.email, password: p.password, full_name: p.full_name,
    phone_number: p.contact_number || '', agent_type: 1, online_status: 'AVAILABLE',
    terms_and_conditions: 1, agent_onboarding_complete: 0, custom_fields: [],
  }, extra);
  state.agents.push(agent);
  const token = crypto.randomBytes(16).toString('hex');
  state.sessions[token] = agent.user_id;
  return ok(userData(agent, token), 'Signed up');
}

function profile(agent) {
  return { full_name: agent.full_name, email: agent.email, phone_number: agent.phone_number, user_image: agent.user_image || '' };
}

function saveUpload(file) {
  const name = crypto.randomBytes(8).toString('hex') + '-' + file.filename.replace(/[^\w.-]/g, '_');
  uploads[name] = file;
  return publicUrl + 'uploads/' + name;
}

const arrayParam = v => (v === undefined || v === '' ? [] : Array.isArray(v) ? v.map(Number) : JSON.parse(String(v)));
const truthy = v => v === true || v === 'true' || v === 1 || v === '1';

const lastMessage = c => c.messages[c.messages.length - 1] || {};

function conversationRow(c) {
  const last = lastMessage(c);
  const agent = state.agents.find(a => a.user_id === c.agent_id);
  return {
    channel_id: c.channel_id, user_id: c.user_id, agent_id: c.agent_id, agent_name: agent ? agent.full_name : '',
    label: c.label, channel_name: c.label, status: c.status, message: last.message || '', message_type: last.message_type || 1,
    last_updated_at: last.date_time, last_sent_by_id: last.user_id, last_sent_by_full_name: last.full_name,
    last_sent_by_user_type: last.user_type, unread_count: c.unread_count || 0, chat_type: c.chat_type || 0,
    channel_type: c.channel_type || 0, overlay: 0,
  };
}

// rows from page_offset (1-based) to row_count, an end index
const page = (rows, p) => rows.slice(Math.max(0, Number(p.page_offset || 1) - 1), Number(p.row_count || 20));

// the agents who hear of a channel (its members, else every agent), each told whether it is theirs
// (or, for the agent who held it before an assignment, was)
function tellAgents(c, notice, exceptId, heldBy) {
  state.agents.filter(a => a.user_id !== exceptId && (!c.members || c.members.includes(a.user_id)))
    .forEach(a => publish('/agent' + a.user_id, Object.assign({ is_my_chat: [c.agent_id, heldBy].includes(a.user_id) ? 1 : 0 }, notice)));
}

// getConversations: the agent's lists, with the filters that the app sends
function listConversations(agent, p) {
  const statuses = arrayParam(p.channel_status || '[1]');
  const labels = arrayParam(p.label_list);
  const agents = arrayParam(p.agent_ids);
  const channels = arrayParam(p.default_channels);
  // customers' chats, or the agent's own P2P (chat_type 1) and O2O (2) chats when asked for
  const kinds = [truthy(p.fetch_p2p_chats) && 1, truthy(p.fetch_o2o_chats) && 2].filter(Boolean);
  let rows = state.conversations.filter(c => statuses.includes(c.status) && !c.channel_type && (kinds.length
    ? kinds.includes(c.chat_type) && c.members.includes(agent.user_id) : !c.chat_type));
  if (channels.length) rows = rows.filter(c => channels.includes(c.default_channel));
  if (truthy(p.fetch_my_chats_only) || truthy(p.fetch_my_chats)) rows = rows.filter(c => c.agent_id === agent.user_id || (truthy(p.show_unassigned_chats) && !c.agent_id));
  else if (truthy(p.show_unassigned_chats)) rows = rows.filter(c => !c.agent_id);
  if (truthy(p.fetch_my_tagged_chats)) rows = rows.filter(c => c.tags.length > 0);
  if (labels.length) rows = rows.filter(c => c.tags.some(t => labels.includes(t)));
  if (agents.length) rows = rows.filter(c => agents.includes(c.agent_id));
  if (p.search_custom_label && Number(p.search_custom_label) > 0) rows = rows.filter(c => c.channel_id === Number(p.search_custom_label));
  if (p.search_user_id) rows = rows.filter(c => String(c.user_id) === String(p.search_user_id));
  if (p.start_date) rows = rows.filter(c => lastMessage(c).date_time >= p.start_date);
  if (p.end_date) rows = rows.filter(c => lastMessage(c).date_time <= p.end_date);
  return { conversation_list: page(newestFirst(rows), p).map(conversationRow), version: seed.version };
}

const newestFirst = rows => rows.sort((a, b) => (lastMessage(b).date_time || '').localeCompare(lastMessage(a).date_time || ''));

const channelOf = p => state.conversations.find(x => x.channel_id === Number(p.channel_id));
// a customer's chat (not an agents' group, agent-to-agent or support chat)
const customerChat = c => !c.chat_type && !c.channel_type;
// the channel's tags as the chat screen keeps them (TagData)
const channelTags = c => state.tags.filter(t => c.tags.includes(t.tag_id)).map(t => ({ tag_id: String(t.tag_id),
  tag_name: t.tag_name, color_code: t.color_code, is_enabled: '1' }));

function setTag(c, tagId, on) {
  c.tags = c.tags.filter(id => id !== tagId);
  if (on) c.tags.push(tagId);
}

function publish(channel, data) {
  bayeux.getClient().publish(channel, data);
}

const ok = (data, message) => [200, { statusCode: 200, message: message || 'Success', data }];
const err = (code, message) => [code, { statusCode: code, message }];
// a route for a signed-in agent: it gets the agent of the access_token, or the call is refused
const signedIn = route => p => {
  const agent = agentByToken(p);
  return agent ? route(p, agent) : err(403, 'Session expired');
};

const routes = {
  '/api/agent/v1/agentLogin': p => {
    let agent;
    if (p.access_token) agent = agentByToken(p);
    else agent = state.agents.find(a => a.email === p.email && a.password === p.password);
    if (!agent) return err(401, p.access_token ? 'Session expired, please log in again' : 'Invalid email or password');
    const token = p.access_token || crypto.randomBytes(16).toString('hex');
    state.sessions[token] = agent.user_id;
    return ok(userData(agent, token), 'Logged in successfully');
  },
  // the links point at the pages that this server serves
  '/api/agent/getUserConfig': () => ok(Object.assign({}, seed.userConfig, { privacy_policy: publicUrl + seed.userConfig.privacy_policy,
    terms_and_condition: publicUrl + seed.userConfig.terms_and_condition })),
  '/requestCountryCodeGeoIP2': () => [200, { status: 200, statusCode: 200, message: 'Success', data: seed.geo }],
  '/api/agent/resetPasswordRequest': p => {
    if (!state.agents.some(a => a.email === p.agent_email)) return err(400, 'No agent with this email');
    state.resetRequests.push(p.agent_email);
    return ok({}, 'A reset link has been sent to your email');
  },
  '/api/business/signUp': p => {
    if (!p.business_name) return err(400, 'The business name is needed');
    return newAgent(p, { agent_type: 0 });
  },
  '/api/agent/agentSignup': p => newAgent(p, { user_image: p.user_image || '' }),
  '/api/agent/editInfo/customFields': signedIn((p, agent) => {
    agent.custom_fields = p.custom_fields || [];
    return ok(userData(agent, p.access_token), 'Saved');
  }),
  '/api/conversation/uploadFile': p => {
    if (!p.file) return err(400, 'No file');
    const url = saveUpload(p.file);
    return ok({ url, thumbnail_url: url }, 'Uploaded');
  },
  '/api/agent/editInfo': signedIn((p, agent) => {
    if (p.full_name) agent.full_name = p.full_name;
    if (p.phone_number !== undefined) agent.phone_number = p.phone_number;
    if (p.online_status) {
      agent.online_status = p.online_status;
      publish('/agent' + agent.user_id, { notification_type: 10, online_status: agent.online_status, user_id: agent.user_id });
    }
    if (p.file) agent.user_image = saveUpload(p.file);
    // the onboarding name step: ONLY_NAME (1) is done, BOTH_NAME_PASSWORD (3) goes on to the password (2)
    if (p.full_name && agent.agent_onboarding_complete === 1) agent.agent_onboarding_complete = 0;
    if (p.full_name && agent.agent_onboarding_complete === 3) agent.agent_onboarding_complete = 2;
    return ok(profile(agent), 'Profile updated');
  }),
  '/api/agent/changePassword': signedIn((p, agent) => {
    if (!p.new_password) return err(400, 'The new password is needed');
    if (p.old_password !== undefined && p.old_password !== agent.password) return err(400, 'The old password is wrong');
    if (p.old_password === undefined && agent.agent_onboarding_complete === 0) return err(400, 'The old password is needed');
    agent.password = p.new_password;
    agent.agent_onboarding_complete = 0;
    return ok(profile(agent), 'Password changed');
  }),
  '/api/agent/getInfo': signedIn((p, agent) => {
    return ok(profile(agent));
  }),
  '/api/conversation/v2/getConversations': signedIn((p, agent) => {
    return ok(listConversations(agent, p));
  }),
  // conversationSearch: channels whose customer or label matches the text
  '/api/v2/conversation/search': signedIn((p, agent) => {
    const text = String(p.search_text || '').toLowerCase();
    const matches = values => values.some(v => String(v || '').toLowerCase().includes(text));
    let rows = state.conversations.filter(customerChat).filter(c => {
      const customer = seed.customers.find(u => u.user_id === c.user_id) || {};
      return matches([c.label, customer.full_name, customer.email, customer.phone_number]);
    });
    if (truthy(p.is_my_chat)) rows = rows.filter(c => c.agent_id === agent.user_id);
    const users = seed.customers.filter(u => matches([u.full_name, u.email, u.phone_number]));
    // channel_end and user_end are page sizes
    const start = Number(p.channel_start || 0), end = start + Number(p.channel_end || rows.length);
    const userStart = Number(p.user_start || 0), userEnd = userStart + Number(p.user_end || 0);
    return ok({ channels: rows.slice(start, end).map(c => ({ channel_id: c.channel_id, custom_label: c.label })), total_channels: rows.length,
      users: users.slice(userStart, userEnd).map(u => ({ user_id: u.user_id, full_name: u.full_name, email: u.email, phone_number: u.phone_number })),
      total_users: users.length });
  }),
  // a new chat with a customer: their newest open channel, or a new one that the agent holds
  '/api/conversation/createConversation': signedIn((p, agent) => {
    const customer = seed.customers.find(u => u.user_id === Number(p.user_id));
    if (!customer) return err(400, 'No such customer');
    let c = newestFirst(state.conversations.filter(x => x.user_id === customer.user_id && customerChat(x) && x.status === 1))[0];
    if (!c) {
      c = { channel_id: Math.max(...state.conversations.map(x => x.channel_id)) + 1, user_id: customer.user_id, agent_id: agent.user_id,
        status: 1, label: customer.full_name, tags: [], messages: [] };
      state.conversations.push(c);
    }
    return ok({ conversation_list: [conversationRow(c)] });
  }),
  // the agents' own support chats (channel_type 9): assigned to the agent, unassigned, or raised by the agent
  '/api/conversation/getAgentSupportChannels': signedIn((p, agent) => {
    const statuses = arrayParam(p.channel_status || '[1]');
    let rows = state.conversations.filter(c => c.channel_type === 9 && statuses.includes(c.status));
    const asked = [truthy(p.fetch_my_chats_only) && (c => c.agent_id === agent.user_id),
      truthy(p.fetch_unassigned_chats) && (c => !c.agent_id), truthy(p.fetch_my_support_chats) && (c => c.user_id === agent.user_id)].filter(Boolean);
    if (asked.length) rows = rows.filter(c => asked.some(f => f(c)));
    return ok({ conversation_list: page(newestFirst(rows), p).map(conversationRow), version: seed.version });
  }),
  '/api/agent/editConfiguration': signedIn((p, agent) => {
    if (p.terms_and_conditions !== undefined) agent.terms_and_conditions = Number(p.terms_and_conditions);
    return ok({}, 'Saved');
  }),
  '/api/agent/getAgents': signedIn(p => {
    return ok({ agents: state.agents.map(a => ({ user_id: a.user_id, full_name: a.full_name, email: a.email, user_image: a.user_image || '', online_status: a.online_status, terms_and_conditions: a.terms_and_conditions, status: 1 })) });
  }),
  // an agent's message into a channel (the notification's inline reply), forwarded live
  '/api/conversation/sendMessage': signedIn((p, agent) => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    const data = typeof p.data === 'string' ? JSON.parse(p.data) : p.data;
    if (!data || !String(data.message || '').trim()) return err(400, 'An empty message is not sent');
    const message = Object.assign({}, data, { user_id: agent.user_id, full_name: agent.full_name, user_type: 2,
      date_time: new Date().toISOString() });
    c.messages.push(message);
    publish('/' + c.channel_id, message);
    return ok({ muid: message.muid }, 'Sent');
  }),
  '/api/conversation/getMessages': signedIn(p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    c.unread_count = 0;
    return [200, { statusCode: 200, message: 'Success', data: c.messages, tags: channelTags(c) }];
  }),
  // close (2) or reopen (1): a closed chat leaves the open lists
  '/api/conversation/markConversation': signedIn(p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    if (![1, 2].includes(Number(p.status))) return err(400, 'Unknown status');
    c.status = Number(p.status);
    if (p.activity_message) c.closing_note = p.activity_message;
    return ok({}, c.status === 2 ? 'Conversation closed' : 'Conversation reopened');
  }),
  '/api/agent/assignAgent': signedIn(p => {
    const c = channelOf(p);
    const agent = state.agents.find(a => a.user_id === Number(p.user_id));
    if (!c || !agent) return err(400, 'No such channel or agent');
    const heldBy = c.agent_id;
    c.agent_id = agent.user_id;
    tellAgents(c, Object.assign({ notification_type: 3, assigned_to: agent.user_id }, conversationRow(c)), undefined, heldBy);
    return ok({}, 'Assigned to ' + agent.full_name);
  }),
  '/api/users/getUserDetails': signedIn(p => {
    const u = seed.customers.find(x => x.user_id === Number(p.user_id));
    if (!u) return err(400, 'No such customer');
    return ok([{ full_name: u.full_name, email: u.email, phone_number: u.phone_number, first_seen: u.first_seen || '',
      last_seen: u.last_seen || '', utm_sources: u.utm_sources || {}, channel_journey: u.journey || [] }]);
  }),
  '/api/users/getUserJourney': signedIn(p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    return ok((seed.customers.find(x => x.user_id === c.user_id) || {}).journey || []);
  }),
  '/api/conversation/getAttachments': signedIn(p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    return ok(c.messages.filter(m => m.image_url || m.url).map(m => ({ document_type: m.document_type || 'image',
      thumbnail_url: m.thumbnail_url || m.image_url, url: m.url || m.image_url })));
  }),
  // the customer's CRM deal, when they have one
  '/api/users/getDealInfo': signedIn(p => {
    const deals = state.deals.filter(x => x.user_id === Number(p.user_id));
    return ok({ crm_integration_type: seed.business.business_property.crm_integration_type, data: deals });
  }),
  // the customer's email and phone, and a new deal when the form sends one
  '/api/users/editUserDetails': signedIn((p, agent) => {
    const u = seed.customers.find(x => x.user_id === Number(p.user_id));
    if (!u) return err(400, 'No such customer');
    if (p.email !== undefined) u.email = p.email;
    if (p.phone_number) u.phone_number = p.phone_number;
    if (!p.deal_name) return ok({}, 'Details saved');
    if (state.deals.some(x => x.user_id === u.user_id)) return err(409, 'This customer has a deal');
    const contact = JSON.parse(p.contact_info || '{}');
    state.deals.push({ user_id: u.user_id, deal_id: 'D-' + (state.deals.length + 1), deal_name: p.deal_name,
      deal_email: u.email, deal_phone: u.phone_number, contact_info: [{ email: contact.email || [], phone: contact.phone || [] }],
      organization_info: [JSON.parse(p.organization_data || '{"name":""}')], assign_name: truthy(p.assign_to_me) ? agent.full_name : '',
      pipeline_title: '', chat_agent: p.chat_agent || '', stage: 'Open', tags_data: JSON.parse(p.tags || '[]'), follower_data: [] });
    return ok({}, 'Deal added');
  }),
  '/api/bot/getAllBots': signedIn(() => ok(seed.bots)),
  // the GIF search service: the seeded GIFs whose title has the words searched
  '/v1/gifs/search': p => {
    const words = String(p.q || '').toLowerCase().split(/\s+/).filter(Boolean);
    const found = seed.gifs.filter(g => words.length && words.every(w => g.title.includes(w)));
    return [200, { data: found.map(g => ({ id: g.id, url: publicUrl + 'gifs/' + g.id + '.gif', user: { banner_url: publicUrl + 'gifs/' + g.id + '.png' } })) }];
  },
  '/api/tags/getTags': signedIn(() => ok({ tags: state.tags })),
  '/api/tags/createTags': signedIn(p => {
    if (!p.tag_name || !/^#[0-9a-f]{6}$/i.test(p.color_code || '')) return err(400, 'A tag needs a name and a colour');
    if (state.tags.some(t => t.tag_name.toLowerCase() === p.tag_name.toLowerCase())) return err(409, 'This tag exists');
    const tag = { tag_id: Math.max(0, ...state.tags.map(t => t.tag_id)) + 1, tag_name: p.tag_name, color_code: p.color_code };
    state.tags.push(tag);
    return ok({ tag: Object.assign({ status: 1 }, tag) }, 'Tag created');
  }),
  // one tag on (status 1) or off (0)
  '/api/tags/assignTagsToChannel': signedIn(p => {
    const c = channelOf(p);
    if (!c || !state.tags.some(t => t.tag_id === Number(p.tag_id))) return err(400, 'No such channel or tag');
    setTag(c, Number(p.tag_id), Number(p.status) === 1);
    return ok({}, 'Saved');
  }),
  // the changed tags at once, as JSON: tagIds [{ tag_id, status }]
  '/api/tags/v2/assignTagsToChannel': signedIn(p => {
    const c = channelOf(p);
    if (!c || !Array.isArray(p.tagIds)) return err(400, 'No such channel or no tags');
    p.tagIds.forEach(t => setTag(c, Number(t.tag_id), Number(t.status) === 1));
    return ok({}, 'Saved');
  }),
  '/api/chat/getMembers': signedIn(p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    const customer = c.members ? [] : [seed.customers.find(u => u.user_id === c.user_id)];
    const agents = state.agents.filter(a => c.members ? c.members.includes(a.user_id) : a.user_id === c.agent_id);
    return ok(customer.concat(agents).map(u => ({ user_id: u.user_id, full_name: u.full_name,
      app_name: agents.includes(u) ? 'Agent' : 'Customer', phone_number: u.phone_number })));
  }),
  '/api/business/getCannedMessages': signedIn(p => {
    return ok(seed.canned);
  }),
  // the customer's side (their widget): a message into a channel, forwarded live to the agents
  '/api/customer/sendMessage': p => {
    const c = channelOf(p);
    if (!c) return err(400, 'No such channel');
    const customer = seed.customers.find(u => u.user_id === c.user_id);
    const message = { muid: crypto.randomBytes(8).toString('hex'), user_id: c.user_id, full_name: customer.full_name, user_type: 1,
      message: p.message, message_type: 1, date_time: new Date().toISOString() };
    c.messages.push(message);
    c.unread_count = (c.unread_count || 0) + 1;
    const notice = Object.assign({ notification_type: 1 }, conversationRow(c), { channel_id: c.channel_id, muid: message.muid,
      date_time: message.date_time, full_name: customer.full_name, unread_count: c.unread_count });
    tellAgents(c, notice);
    publish('/' + c.channel_id, message);
    return ok(message);
  },
  '/api/broadcast/getBroadcastList': signedIn(p => {
    const offset = Number(p.page_offset || 0), size = 20;
    const rows = seed.broadcasts.slice(offset, offset + size).map(b => {
      const owner = state.agents.find(a => a.user_id === b.user_id) || {};
      return Object.assign({ full_name: owner.full_name }, b, { users: undefined });
    });
    return ok({ broadcasted_channels: rows, page_size: size });
  }),
  '/api/broadcast/broadcastStatus': signedIn(p => {
    const b = seed.broadcasts.find(x => x.channel_id === Number(p.channel_id));
    if (!b) return err(400, 'No such broadcast');
    const offset = Number(p.page_offset || 0), size = 20;
    return ok({ broadcast_users: b.users.slice(offset, offset + size), page_size: size });
  }),
  '/api/payment/getPaymentLinks': signedIn(p => {
    const types = arrayParam(p.type_array);
    return ok(state.plans.filter(x => !types.length || types.includes(x.type)));
  }),
  // operation_type: absent = create, 1 = update, 2 = delete
  '/api/payment/editPaymentLinks': signedIn((p, agent) => {
    const op = p.operation_type === undefined || p.operation_type === null ? 0 : Number(p.operation_type);
    const index = state.plans.findIndex(x => x.plan_id === Number(p.plan_id));
    if (op !== 0 && index < 0) return err(400, 'No such plan');
    if (op === 2) {
      state.plans.splice(index, 1);
      return ok(state.plans, 'Plan deleted');
    }
    if (!p.plan_name || !Array.isArray(p.plans) || !p.plans.length) return err(400, 'A plan needs a name and items');
    const plan = { plan_name: p.plan_name, type: Number(p.type || 1), user_id: agent.user_id, full_name: agent.full_name,
      updated_at: new Date().toISOString(), plans: p.plans };
    if (op === 1) Object.assign(state.plans[index], plan);
    else state.plans.push(Object.assign({ plan_id: Math.max(0, ...state.plans.map(x => x.plan_id)) + 1 }, plan));
    return ok(state.plans, op === 1 ? 'Plan updated' : 'Plan saved');
  }),
  '/api/billing/getProperties': signedIn(p => {
    const active = state.agents.map(a => ({ user_id: a.user_id, full_name: a.full_name, email: a.email, user_image: a.user_image || '', status: 1, is_checked: true }));
    return ok({ active_agents: active, invited_agents: [], properties: seed.billing });
  }),
  // the billing service: a card token from the card stand-in starts the plan
  '/api/billing/startAgentPlan': signedIn((p, agent) => {
    if (!/^tok_\w+$/.test(p.stripe_token || '')) return err(402, 'The card was refused');
    const plan = { stripe_token: p.stripe_token, agent_count: Number(p.agent_count),
      to_be_disabled_agent_ids: arrayParam(p.to_be_disabled_agent_ids), to_be_revoked_invite_ids: arrayParam(p.to_be_revoked_invite_ids) };
    state.agentPlans.push(plan);
    agent.expiry_info = null;
    return ok({ active_agents: [], invited_agents: [], properties: seed.billing }, 'Plan started');
  }),
  '/api/agent/sendError': signedIn((p, agent) => {
    state.errorReports.push({ user_id: agent.user_id, error: p.error });
    return ok({}, 'Received');
  }),
  '/api/agent/agentLogout': signedIn(p => {
    delete state.sessions[p.access_token];
    return ok({}, 'Logged out');
  }),
};

// multipart/form-data: text parts become fields, a part with a filename becomes { filename, type, body }
function parseMultipart(buffer, boundary) {
  const fields = {};
  const delimiter = Buffer.from('--' + boundary);
  let start = buffer.indexOf(delimiter) + delimiter.length;
  while (start > delimiter.length - 1) {
    const end = buffer.indexOf(delimiter, start);
    if (end < 0) break;
    const part = buffer.slice(start + 2, end - 2);
    const split = part.indexOf('\r\n\r\n');
    if (split >= 0) {
      const head = part.slice(0, split).toString();
      const body = part.slice(split + 4);
      const name = /name="([^"]*)"/.exec(head);
      const filename = /filename="([^"]*)"/.exec(head);
      const type = /Content-Type:\s*(\S+)/i.exec(head);
      if (name) fields[name[1]] = filename ? { filename: filename[1], type: type ? type[1] : 'application/octet-stream', body } : body.toString();
    }
    start = end + delimiter.length;
  }
  return fields;
}

function parseBody(req, raw) {
  const type = req.headers['content-type'] || '';
  if (type.startsWith('application/json')) return raw.length ? JSON.parse(raw.toString()) : {};
  const boundary = /multipart\/form-data;.*boundary=([^;]+)/.exec(type);
  if (boundary) return parseMultipart(raw, boundary[1].replace(/"/g, ''));
  return Object.fromEntries(new URLSearchParams(raw.toString()));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const path = new URL(req.url, 'http://localhost').pathname.replace(/\/+$/, '');
    if (path.startsWith('/analytics/')) {
      const agent = state.agents.find(a => a.user_id === Number(new URL(req.url, 'http://localhost').searchParams.get('agent'))) || {};
      const mine = state.conversations.filter(c => c.agent_id === agent.user_id && customerChat(c));
      res.writeHead(200, { 'Content-Type': 'text/html' });
      return res.end('<html><body><h1>' + path.slice(11) + '</h1><p>Open: ' + mine.filter(c => c.status === 1).length +
        '</p><p>Closed: ' + mine.filter(c => c.status === 2).length + '</p></body></html>');
    }
    if (seed.pages[path.slice(1)]) {
      res.writeHead(200, { 'Content-Type': 'text/html' });
      return res.end('<html><body>' + seed.pages[path.slice(1)] + '</body></html>');
    }
    if (path.startsWith('/uploads/') && uploads[path.slice(9)]) {
      res.writeHead(200, { 'Content-Type': uploads[path.slice(9)].type });
      return res.end(uploads[path.slice(9)].body);
    }
    const handler = routes[path];
    let status = 404, reply = { statusCode: 404, message: 'Not found' };
    if (handler) {
      try {
        const query = Object.fromEntries(new URL(req.url, 'http://localhost').searchParams);
        [status, reply] = handler(Object.assign(query, parseBody(req, Buffer.concat(chunks))), req);
      } catch (e) {
        [status, reply] = err(400, e.message);
      }
    }
    res.writeHead(status, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(reply));
  });
});
bayeux.attach(server);

// A message that an agent's app publishes on "/<channel_id>" (text, a picture or file, a payment
// request, a bot's buttons) is kept with the channel and told to the other agents' channels; the
// server's own publishes are already kept.
bayeux.on('publish', (clientId, channel, data) => {
  const match = /^\/(\d+)$/.exec(channel);
  // a customer's call signal also reaches the channel's agent (every agent while it has none)
  if (clientId && match && data && data.message_type === 18 && !state.agents.some(a => a.user_id === data.user_id)) {
    const call = channelOf({ channel_id: match[1] });
    if (call) state.agents.filter(a => !call.agent_id || a.user_id === call.agent_id).forEach(a => publish('/agent' + a.user_id, data));
    return;
  }
  if (!clientId || !match || !data || data.user_type !== 2) return;
  const c = channelOf({ channel_id: match[1] });
  const content = String(data.message || '').trim() || data.image_url || data.url || data.custom_action || (data.content_value || []).length;
  if (!c || c.messages.some(m => m.muid === data.muid) || !content) return;
  c.messages.push(data);
  tellAgents(c, Object.assign({ notification_type: 1 }, conversationRow(c), { muid: data.muid, date_time: data.date_time }), data.user_id);
});

const port = Number(process.env.PORT || 3012);
publicUrl = 'http://127.0.0.1:' + port + '/';
state.conversations.forEach(c => c.messages.filter(m => m.image_url).forEach(m => { m.image_url = m.thumbnail_url = publicUrl + m.image_url; }));
server.listen(port, '127.0.0.1', () => console.log('stand-in server on ' + publicUrl));
module.exports = { server, bayeux, state };
